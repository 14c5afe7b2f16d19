package com.lorradex.render;

/**
 * The context a template is rendered in. It carries nothing yet: no template reads from it.
 */
public class RenderContext {
}
