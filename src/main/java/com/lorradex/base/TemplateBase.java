package com.lorradex.base;

import com.lorradex.render.RenderContext;

/**
 * Source of layout templates; each subclass decides how the indexes select one.
 */
public abstract class TemplateBase {
    /**
     * Each subclass decides what an unknown style id returns.
     */
    public abstract String getTemplateJson(RenderContext context, int integ0index, int styleId);
}
