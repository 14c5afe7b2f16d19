package com.dralafen;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * Functions looked up by numeric id. There is one registry per process.
 */
public class FunctionRegistry {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final FunctionRegistry INSTANCE = new FunctionRegistry();

    /**
     * Keyed by int id. The map is only touched inside synchronized methods.
     */
    private final SparseArray<Function<SparseArray<Object>, Object>> functions = new SparseArray<>();

    private FunctionRegistry() {
    }

    public static FunctionRegistry getInstance() {
        return INSTANCE;
    }

    // An id with no function gives null, so callers must check before applying the result.
    public synchronized Function<SparseArray<Object>, Object> get(int id) {
        return functions.get(id);
    }
}
