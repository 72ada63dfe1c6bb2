/*
 * Holds one agreement entry for the authorization page as a name, a link and a separator, all
 * fixed at construction; only the name and link have getters.
 */
package cn.jiguang.verifysdk.auth;

/**
 * 授权页协议条目：名称、链接与分隔符
 */
public class AgreementItem {

    private final String name;
    private final String url;
    private final String separator;

    public AgreementItem(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
