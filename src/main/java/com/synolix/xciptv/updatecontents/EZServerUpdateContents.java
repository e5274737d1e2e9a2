package com.synolix.xciptv.updatecontents;

/**
 * EZServer panels hand their channels out as the same M3U playlist.
 */
public class EZServerUpdateContents extends M3UUpdateContents {
}
