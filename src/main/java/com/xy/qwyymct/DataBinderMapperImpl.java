/*
 * Data-binding mapper for this module: it holds a one-entry layout lookup table and hands the
 * base-adapters library mapper back as its only dependency.
 */
package com.xy.qwyymct;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_DATABINDING = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);
    static {
        // Registers a single layout resource id under the code LAYOUT_DATABINDING (1); the table
        // is sized for exactly one entry.
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131427356, LAYOUT_DATABINDING);
    }
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
