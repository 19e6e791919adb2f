/* Stand-in for the bank-gateway server: finds tags in a SWIFT text block. */
package kd.ebg.aqap.proxy.swift.utils;

import java.util.List;
import java.util.stream.IntStream;

import kd.ebg.aqap.proxy.swift.model.Tag;

public class SwiftTagsUtils {
    /** The positions of every tag of that name. */
    public static int[] getTagsIndex(List<Tag> tags, String name) {
        return IntStream.range(0, tags.size()).filter(i -> tags.get(i).getTagName().equals(name)).toArray();
    }

    /** The first tag of that name at a position from..to (both included), or null. */
    public static Tag getTagBetween(List<Tag> tags, String name, int from, int to) {
        for (int i = Math.max(0, from); i <= to && i < tags.size(); i++) {
            if (tags.get(i).getTagName().equals(name)) {
                return tags.get(i);
            }
        }
        return null;
    }
}
