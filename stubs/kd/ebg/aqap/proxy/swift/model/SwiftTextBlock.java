/* Stand-in for the bank-gateway server: the text block (block 4) of one SWIFT message, read with Prowide's parser. */
package kd.ebg.aqap.proxy.swift.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.prowidesoftware.swift.io.parser.SwiftParser;

public class SwiftTextBlock {
    private static final Pattern BLOCK4 = Pattern.compile("\\{4:(.*?)\\n-\\}", Pattern.DOTALL);

    private final List<Tag> tags = new ArrayList<>();

    /** Reads a statement file in that charset. */
    public static List<SwiftTextBlock> read(File file, String charset) throws IOException {
        return parse(Files.readString(file.toPath(), Charset.forName(charset)));
    }

    /**
     * One block per message of a statement file: each {4:...-} block, or, in a file of bare
     * text blocks, each part that starts with a :20: line.
     */
    public static List<SwiftTextBlock> parse(String fileText) {
        String text = fileText.replace("\r\n", "\n");
        List<String> bodies = new ArrayList<>();
        Matcher m = BLOCK4.matcher(text);
        while (m.find()) {
            bodies.add(m.group(1));
        }
        if (bodies.isEmpty()) {
            for (String part : text.split("(?m)(?=^:20:)")) {
                if (part.startsWith(":20:")) {
                    bodies.add("\n" + part.replaceAll("(?s)\\n-?\\s*$", ""));
                }
            }
        }
        List<SwiftTextBlock> blocks = new ArrayList<>();
        for (String body : bodies) {
            SwiftTextBlock block = new SwiftTextBlock();
            for (com.prowidesoftware.swift.model.Tag tag : SwiftParser.parseBlock4("{4:" + body + "\n-}").getTags()) {
                block.tags.add(new Tag(tag.getName(), tag.getValue()));
            }
            blocks.add(block);
        }
        return blocks;
    }

    public List<Tag> getTags() { return tags; }

    /** The value of the first tag of that name, or null. */
    public String getTagValue(String name) {
        return tags.stream().filter(t -> t.getTagName().equals(name)).map(Tag::getTagValue).findFirst().orElse(null);
    }
}
