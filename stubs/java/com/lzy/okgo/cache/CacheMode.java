package com.lzy.okgo.cache;

// Cache policy of a request. DEFAULT follows the HTTP protocol; the client keeps no cache, so every request goes out.
public enum CacheMode {
    DEFAULT
}
