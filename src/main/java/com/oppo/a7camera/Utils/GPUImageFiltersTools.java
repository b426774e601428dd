package com.oppo.a7camera.Utils;

/**
 * Tools for the GPUImage filters; Filters keeps a FilterAdjuster field for the filter being adjusted.
 */
public class GPUImageFiltersTools {

    public static class FilterAdjuster {
    }
}
