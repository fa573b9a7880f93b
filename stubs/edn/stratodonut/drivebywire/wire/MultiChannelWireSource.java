// Stand-in for Drive-By-Wire's MultiChannelWireSource (small working replacement of the library).
package edn.stratodonut.drivebywire.wire;

import java.util.List;

/** A block that sends values down cables on several named channels. */
public interface MultiChannelWireSource {
    List<String> wire$getChannels();

    /** The channel after (forward) or before {@code current}, as a cable item cycles through them. */
    String wire$nextChannel(String current, boolean forward);
}
