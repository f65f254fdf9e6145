// Stand-in for Sketch's RequestLevel (not served by any registry): the stand-in has no cache, so every display
// goes to the network.
package me.xiaopan.sketch.request;

public enum RequestLevel {
    NET
}
