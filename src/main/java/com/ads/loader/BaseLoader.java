package com.ads.loader;

/**
 * Superclass of every ad loader.
 */
public abstract class BaseLoader {
}
