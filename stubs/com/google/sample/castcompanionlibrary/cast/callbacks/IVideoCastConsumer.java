// Stand-in for the Cast Companion Library's cast callbacks (cast devices; not served here): a type only, no calls.
package com.google.sample.castcompanionlibrary.cast.callbacks;

public interface IVideoCastConsumer {
}
