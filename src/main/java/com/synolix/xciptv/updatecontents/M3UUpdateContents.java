/*
 * Overrides only the loader of XCUpdateContents, parsing playlist text instead of the panel's
 * JSON. Storing, counting and the result message are left to the base class.
 */
package com.synolix.xciptv.updatecontents;

import com.synolix.xciptv.util.Methods;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the stored categories and channels with those of the logged-in account's M3U playlist:
 * each #EXTINF line gives a channel, its group-title its category.
 */
public class M3UUpdateContents extends XCUpdateContents {
    private static final Pattern GROUP = Pattern.compile("group-title=\"([^\"]*)\"");

    @Override
    protected void load(List<String[]> categories, List<String[]> streams) throws Exception {
        String[] lines = get(Methods.panelUrl(this, "get.php", "&type=m3u_plus&output=ts")).split("\r?\n");
        Map<String, String> groups = new LinkedHashMap<>();
        // Stops one line early because each #EXTINF's address is taken from the line after it, so
        // a final #EXTINF with no following line is dropped.
        for (int i = 0; i + 1 < lines.length; i++) {
            if (!lines[i].startsWith("#EXTINF")) continue;
            Matcher group = GROUP.matcher(lines[i]);
            String category = group.find() ? group.group(1) : "";
            // Category ids are numbered from 1 in order of first appearance: groups News, Sports,
            // News give ids 1, 2, 1. Every entry without a group-title shares one category.
            groups.putIfAbsent(category, String.valueOf(groups.size() + 1));
            // The channel name is everything after the last comma of the #EXTINF line, trimmed.
            String name = lines[i].substring(lines[i].lastIndexOf(',') + 1).trim();
            streams.add(new String[] {String.valueOf(streams.size() + 1), name, groups.get(category), lines[i + 1].trim()});
        }
        // LinkedHashMap keeps insertion order, so the categories come out in id order.
        for (Map.Entry<String, String> group : groups.entrySet()) {
            categories.add(new String[] {group.getValue(), group.getKey()});
        }
    }
}
