/*
 * SAX handler that reads an XMLTV guide into channel display names and per-channel programmes,
 * keeping only programmes that overlap startMillis to endMillis. Element depth drives the parsing:
 * depth 1 must be tv, depth 2 opens a channel or programme, and depth 3 text is captured only for
 * a channel's display-name or a programme's first title, up to 256 characters. When a depth-2
 * element ends, its programme is stored if its title is not blank, and the per-entry state is
 * cleared. External entities resolve to empty input, and a DTD is accepted only when strictDtd is
 * set, the name is tv and a system id is present.
 */
package unnamed;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public final class XmltvHandler extends DefaultHandler2 {
    /**
     * Channel id mapped to at most 10 distinct display names, in the order first seen.
     */
    public final LinkedHashMap displayNames;
    /**
     * Channel id mapped to its accepted programmes, in document order.
     */
    public final LinkedHashMap programmesByChannel;
    public final StringBuilder textBuffer;
    public final long startMillis;
    public final long endMillis;
    public final boolean strictDtd;
    public String channelId = "";
    public Episode currentProgramme;
    /**
     * Name of the depth-3 element whose text is being captured, or empty when none is.
     */
    public String currentTag = "";
    /**
     * Counts every depth-2 element in the document; past 180000, later entries are not
     * interpreted.
     */
    public int entryCount;
    /**
     * Raised on each start and lowered on each end, including elements that are skipped, so it
     * stays balanced.
     */
    public int depth;

    public XmltvHandler(long startMillis, long endMillis, boolean strictDtd) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.strictDtd = strictDtd;
        this.displayNames = new LinkedHashMap();
        this.programmesByChannel = new LinkedHashMap();
        this.textBuffer = new StringBuilder();
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        ch.getClass();
        if (this.currentTag.length() > 0 && this.depth == 3) {
            // Appends only up to the 256-character cap: with 250 characters buffered, a
            // 20-character chunk adds 6, and a full buffer adds none.
            textBuffer.append(ch, start, Math.min(length, Math.max(0, 256 - textBuffer.length())));
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        qName.getClass();
        // depth still holds the ending element's level here, because it is lowered only at the end
        // of this method.
        if (this.depth == 3 && this.currentTag.length() > 0) {
            String value = StringUtils2.trim(this.textBuffer.toString()).toString();
            if (!StringUtils2.isBlank(value)) {
                if (this.currentTag.equals("display-name")) {
                    List list = (List) displayNames.get(this.channelId);
                    if (list == null) {
                        list = new ArrayList();
                        displayNames.put(this.channelId, list);
                    }
                    // Duplicates are skipped, and each channel keeps at most 10 names.
                    if (list.size() < 10 && !list.contains(value)) list.add(value);
                } else if (this.currentProgramme != null) {
                    // Title capture starts only while the title is empty, so only a programme's
                    // first title text reaches this copy.
                    this.currentProgramme = Episode.copy$default(this.currentProgramme, value, 0L, 61);
                }
            }
            this.currentTag = "";
        }
        // At the end of a channel or programme, a programme with a blank title is dropped, and
        // both the programme and the channel id are reset so the next entry's text cannot attach
        // here.
        if (this.depth == 2) {
            if (this.currentProgramme != null) {
                Episode programme = !StringUtils2.isBlank(this.currentProgramme.title) ? this.currentProgramme : null;
                if (programme != null) {
                    List list = (List) programmesByChannel.get(programme.channelId);
                    if (list == null) {
                        list = new ArrayList();
                        programmesByChannel.put(programme.channelId, list);
                    }
                    list.add(programme);
                }
            }
            this.currentProgramme = null;
            this.channelId = "";
        }
        --this.depth;
    }

    @Override
    public final InputSource resolveEntity(String publicId, String systemId) {
        // Every external entity reference gets empty content instead of being loaded.
        return new InputSource(new StringReader(""));
    }

    @Override
    public final void startDTD(String name, String publicId, String systemId) throws SAXException {
        // A document with no DOCTYPE never calls this method; one with a DOCTYPE must meet all
        // three conditions, or parsing stops with an exception.
        if (!strictDtd || !Intrinsics.areEqual(name, "tv") || systemId == null) {
            throw new SAXException("\u8282\u76ee\u5355\u5305\u542b\u4e0d\u652f\u6301\u7684 DTD");
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        qName.getClass();
        attributes.getClass();
        // Raised before any check, so the decrement in endElement matches even for skipped
        // elements.
        ++this.depth;
        // Elements nested deeper than 32 are logged and not interpreted.
        if (this.depth > 32) {
            Logger2.error("\u8282\u76ee\u5355\u5d4c\u5957\u8fc7\u6df1");
            return;
        }
        // qName is preferred, and localName is the fallback when qName is blank.
        String tagName = StringUtils2.isBlank(qName) ? (localName == null ? "" : localName) : qName;
        if (this.depth == 1 && !tagName.equals("tv")) {
            Logger2.error("\u54cd\u5e94\u4e0d\u662f XMLTV \u8282\u76ee\u5355");
            return;
        }
        if (this.depth == 2) {
            // Counted for every depth-2 element, not only channel and programme.
            ++this.entryCount;
            if (this.entryCount > 180000) {
                Logger2.error("\u8282\u76ee\u5355\u6761\u76ee\u8fc7\u591a");
                return;
            }
            if (tagName.equals("channel")) {
                String id = attributes.getValue("id");
                this.channelId = StringUtils2.truncate(StringUtils2.trim(id == null ? "" : id).toString(), 128);
            } else if (tagName.equals("programme")) {
                String id = attributes.getValue("channel");
                // Trimmed and cut to 128 characters, the same as channel ids, so programmes group
                // under matching keys.
                String channelId = StringUtils2.truncate(StringUtils2.trim(id == null ? "" : id).toString(), 128);
                TimeZone timeZone = GuideDocument.UTC;
                id = attributes.getValue("start");
                // A start that does not parse gives null, and the programme is skipped.
                Long startTime = CommonUtils.parseDateTime(id == null ? "" : id);
                id = attributes.getValue("stop");
                // A stop attribute that is present but does not parse also rejects the programme;
                // a stop 90 minutes after the start passes, and one 25 hours after fails.
                Long stopTime = id != null ? CommonUtils.parseDateTime(id) : null;
                // Without a stop time a programme is assumed to last four hours; a given one must span at most a day.
                if (!StringUtils2.isBlank(channelId) && startTime != null && startTime < this.endMillis
                        && (stopTime == null ? startTime + 14400000L : stopTime) > this.startMillis
                        && (id == null || stopTime != null && stopTime > startTime && stopTime - startTime <= 86400000L)) {
                    // Without a stop, the end time equals the start, and the last Episode argument
                    // records that no stop was given.
                    long endTime = stopTime != null ? stopTime : startTime;
                    id = attributes.getValue("catchup-id");
                    String catchupId = StringUtils2.truncate(id == null ? "" : id, 384);
                    // The title starts empty and is filled from the first captured title text.
                    this.currentProgramme = new Episode(channelId, "", startTime, endTime, catchupId, stopTime != null);
                }
            }
        }
        if (this.depth == 3) {
            boolean isChannelName = tagName.equals("display-name") && this.channelId.length() > 0;
            // Display names need a current channel id, and titles are captured only while the
            // current programme's title is still empty.
            if (isChannelName || tagName.equals("title") && Intrinsics.areEqual(this.currentProgramme != null ? this.currentProgramme.title : null, "")) {
                this.currentTag = tagName;
                this.textBuffer.setLength(0);
            }
        }
    }

    @Override
    public final InputSource resolveEntity(String name, String publicId, String baseUri, String systemId) {
        return new InputSource(new StringReader(""));
    }
}
