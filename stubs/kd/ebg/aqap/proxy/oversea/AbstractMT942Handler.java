/* Stand-in for the bank-gateway server: the base of a handler of MT942 intraday statement files. */
package kd.ebg.aqap.proxy.oversea;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;

public abstract class AbstractMT942Handler extends AbstractBizHandler {
    /** One text block per message in the file, read in the context's charset. */
    protected List<SwiftTextBlock> readFileContentAsString(File file) throws IOException {
        return SwiftTextBlock.read(file, context.getCharset());
    }
}
