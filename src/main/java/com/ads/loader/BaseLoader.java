package com.ads.loader;

/**
 * Superclass of every loader. The loaders use none of its members: each one keeps and releases
 * its own ad.
 */
public abstract class BaseLoader {
}
