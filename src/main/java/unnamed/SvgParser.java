/*
 * Turns an SVG XML stream into a ConfigStore element tree. parse configures a namespace-aware SAX
 * reader and hands it an XmlContentHandler bound to this parser; the handle methods take the
 * document's events. handleStartDocument must run first, because the element handlers write into
 * document. currentElement, openElements and the ignoring, metadata and style flags carry state
 * from one event to the next, so events must arrive in document order. createElement maps each
 * element name to its node class and reads its attributes through the value helpers below,
 * building path, rect and polyline outlines at once. After the stream ends, applyStyleSheet lays
 * the collected CSS rules onto the elements.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds an SVG document (a ConfigStore of kind 2: primary the id cache, secondary the root svg
 * element, tertiary the outline of each path element) from XML, through XmlContentHandler.
 * Elements outside the SVG namespace, and SVG elements that have no class here, are skipped with
 * everything inside them; rect, polygon and polyline become path elements. title, desc and
 * metadata are collected in metadataContents; style elements give a style sheet of simple
 * selectors (type, #id, .class) that is applied to the elements once the document is read.
 */
public final class SvgParser {
    /**
     * An element in this namespace or in no namespace is read. Any other namespace URI starts
     * ignoring that element and its content.
     */
    private static final String SVG_NAMESPACE = "http://www.w3.org/2000/svg";

    /**
     * Made by handleStartDocument. handleStartElement stores the root and every element's config
     * in it, and pathElement uses its tertiary map, so it must exist before the first element
     * arrives.
     */
    public ConfigStore document;
    /**
     * The innermost open element that can hold children. It is null until the root is made, which
     * is how handleStartElement tells the root from a child.
     */
    public SourceLoader currentElement;
    /** Skipping the content of an element; ignoreDepth counts the open elements inside it. */
    public boolean ignoring;
    /**
     * Set to 1 by startIgnoring for the skipped element itself, raised by each start tag inside it
     * and lowered by each end tag.
     */
    public int ignoreDepth;
    /**
     * True from the start of a title, desc or metadata element to the next end tag that is not
     * being ignored. While it is set, text goes to metadataContents.
     */
    public boolean inMetadataElement;
    public String metadataTag;
    /**
     * Created on the first metadata text and never emptied in this class, so text from every
     * title, desc and metadata element runs together in it.
     */
    public StringBuilder metadataContents;
    /**
     * True inside a style element whose type is missing or text/css. While it is set, text is
     * collected in styleContents.
     */
    public boolean inStyleElement;
    /**
     * Emptied after each style element is parsed into rules, so one style element's text is never
     * read twice.
     */
    public StringBuilder styleContents;

    /** Per open element: the element when it became currentElement, else null. */
    private final ArrayList openElements = new ArrayList();
    /** Every element made, in document order, for the style sheet. */
    private final ArrayList elements = new ArrayList();
    /**
     * Rules in the order their selectors were read. Each rule's order field is its index here,
     * used to break specificity ties.
     */
    private final ArrayList cssRules = new ArrayList();
    /**
     * parseFloat(start, text, end) gives NaN when no number starts at start. Otherwise it leaves
     * in code the index just past the number, and every caller continues scanning from there.
     */
    private final RetryPolicy numbers = new RetryPolicy();

    /**
     * Reads the whole stream on the calling thread. Parser setup, SAX and I/O failures all come
     * back as XmlParseException. The style sheet is applied only when reading did not throw.
     */
    public void parse(InputStream input, boolean enableInternalEntities) throws XmlParseException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // External entities would read files or the network; internal ones only on request.
            setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            // Both external entity kinds are switched off on every call, whatever
            // enableInternalEntities says.
            setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            if (!enableInternalEntities) {
                // Refusing any DOCTYPE also refuses internal entity declarations, so a document
                // with a DOCTYPE fails to parse unless the caller enabled internal entities.
                setFeature(factory, "http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            XmlContentHandler handler = new XmlContentHandler(this);
            // The handler receives the element and text events and passes them to this parser.
            reader.setContentHandler(handler);
            try {
                // A reader that does not support this property throws SAXException here. The catch
                // lets parsing go on without it.
                reader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            } catch (SAXException ignored) {
                // Comments and DTD events are not needed.
            }
            reader.parse(new InputSource(input));
        } catch (ParserConfigurationException e) {
            throw new XmlParseException("XML parser problem", e);
        } catch (SAXException e) {
            throw new XmlParseException("SVG parse error", e);
        } catch (IOException e) {
            throw new XmlParseException("Stream error", e);
        }
        // Runs after the whole document because a style element may come after the elements its
        // rules match.
        applyStyleSheet();
    }

    /**
     * Each feature is tried on its own, so one the parser rejects does not stop the others from
     * being set.
     */
    private static void setFeature(SAXParserFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (Exception ignored) {
            // Parsers that do not know a feature behave as their defaults say.
        }
    }

    /** The pseudo-attributes of a processing instruction's data, such as type and href. */
    public static HashMap parseInstruction(String data) {
        HashMap attributes = new HashMap();
        // Matches name="value" or name='value' pairs anywhere in data. Group 3 holds a
        // double-quoted value and group 4 a single-quoted one.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')").matcher(data);
        while (matcher.find()) {
            // For example, type="text/css" href='a.css' gives type → text/css and href → a.css. A
            // name that occurs twice keeps its last value.
            attributes.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(4));
        }
        return attributes;
    }

    /**
     * Starts a fresh document of kind 2 with an empty id cache as primary.
     */
    public void handleStartDocument() {
        this.document = new ConfigStore(new HashMap(), (byte) 2);
        // pathElement casts tertiary to HashMap and puts into it, so it must be set here before
        // any path, rect, polygon or polyline element.
        this.document.tertiary = new HashMap();
    }

    /**
     * Text is kept only inside title, desc, metadata or a CSS style element. Each builder is
     * created on its first text, sized to that text.
     */
    public void handleText(String text) {
        if (this.ignoring) {
            return;
        }
        // Metadata is checked before style, so only one buffer receives any given piece of text.
        if (this.inMetadataElement) {
            if (this.metadataContents == null) {
                this.metadataContents = new StringBuilder(text.length());
            }
            this.metadataContents.append(text);
        } else if (this.inStyleElement) {
            if (this.styleContents == null) {
                this.styleContents = new StringBuilder(text.length());
            }
            this.styleContents.append(text);
        }
        // Character data of text elements has no node class here, so it is not kept.
    }

    /**
     * Each start tag that is not ignored pushes exactly one entry onto openElements: the element
     * if it becomes currentElement, otherwise null. handleEndElement can then pop one entry per
     * end tag. Ignored elements push nothing and are counted in ignoreDepth instead.
     */
    public void handleStartElement(String uri, String localName, String qName, Attributes attributes) throws XmlParseException {
        if (this.ignoring) {
            this.ignoreDepth++;
            return;
        }
        // An empty URI is accepted, so SVG without a namespace declaration still parses.
        if (!SVG_NAMESPACE.equals(uri) && !"".equals(uri)) {
            startIgnoring();
            return;
        }
        // When localName is empty, the part of qName after the first colon is used. For example,
        // svg:rect gives rect. With no colon, indexOf gives -1 and the whole qName is kept.
        String name = localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
        switch (name) {
            case "title":
            case "desc":
            case "metadata":
                this.inMetadataElement = true;
                this.metadataTag = name;
                // title, desc and metadata become no node, but still push null so their end tag
                // pops a matching entry.
                this.openElements.add(null);
                return;
            case "style":
                // A style element with no type attribute or type text/css is read as CSS. Any
                // other type is skipped with its content.
                String type = attributes.getValue("type");
                if (type == null || type.trim().equals("text/css")) {
                    this.inStyleElement = true;
                } else {
                    startIgnoring();
                    return;
                }
                this.openElements.add(null);
                return;
            default:
                break;
        }
        // createElement returns null for names it has no case for. Such an element is then skipped
        // with everything inside it.
        BaseItem element = createElement(name, attributes);
        if (element == null) {
            startIgnoring();
            return;
        }
        // The first element made becomes the document root and must be an svg element (SvgShape).
        // A root of any other kind stops the parse.
        if (this.currentElement == null) {
            if (!(element instanceof SvgShape)) {
                throw new XmlParseException("The root element must be an svg element, not " + name);
            }
            this.document.secondary = element;
        } else {
            // catalog is the link back to the parent. handleEndElement follows it to restore
            // currentElement when this container closes.
            element.catalog = this.currentElement;
            this.currentElement.load(element);
        }
        // config links every element, root included, to the document being built.
        element.config = this.document;
        // Only SourceLoader elements (containers) become currentElement. Leaf elements push null,
        // so their end tag leaves currentElement as it is.
        if (element instanceof SourceLoader) {
            this.currentElement = (SourceLoader) element;
            this.openElements.add(element);
        } else {
            this.openElements.add(null);
        }
    }

    public void handleEndElement(String uri, String localName, String qName) {
        if (this.ignoring) {
            // The end tag that brings the count back to zero belongs to the skipped element
            // itself, so ignoring stops there and the next element is read normally.
            if (--this.ignoreDepth == 0) {
                this.ignoring = false;
            }
            return;
        }
        // With nothing open there is nothing to pop. Returning keeps remove from failing on an
        // empty list.
        if (this.openElements.isEmpty()) {
            return;
        }
        Object closed = this.openElements.remove(this.openElements.size() - 1);
        // Ending a metadata element clears its flag. Ending a style element parses its collected
        // text into cssRules.
        if (this.inMetadataElement) {
            this.inMetadataElement = false;
        } else if (this.inStyleElement) {
            this.inStyleElement = false;
            if (this.styleContents != null) {
                parseStyleSheet(this.styleContents.toString());
                this.styleContents.setLength(0);
            }
        } else if (closed != null) {
            // Closing a container moves currentElement back to that container's parent.
            this.currentElement = ((BaseItem) closed).catalog;
        }
    }

    /**
     * Called for the element being skipped. Its own start tag is already counted, so ignoreDepth
     * begins at 1.
     */
    private void startIgnoring() {
        this.ignoring = true;
        this.ignoreDepth = 1;
    }

    // ---- elements ----

    private BaseItem createElement(String name, Attributes attributes) throws XmlParseException {
        // Each case builds one node class and reads only the attributes that class uses. Missing
        // attributes come back null from length(), so node fields may be null. Every element made
        // then gets its core attributes, its conditions if it is an SvgNode, and
        // preserveAspectRatio if it is a StateHolderBase other than ImageElement. It is also
        // recorded in elements for the style sheet.
        ItemBase element;
        switch (name) {
            case "svg": {
                SvgShape svg = new SvgShape();
                svg.first = length(attributes, "x");
                svg.second = length(attributes, "y");
                svg.third = length(attributes, "width");
                svg.fourth = length(attributes, "height");
                // A negative width or height stops the whole parse. A value that does not parse is
                // null and passes this check.
                if (svg.third != null && svg.third.isNegative() || svg.fourth != null && svg.fourth.isNegative()) {
                    throw new XmlParseException("Invalid <svg> element. width or height cannot be negative");
                }
                readViewBox(svg, attributes);
                element = svg;
                break;
            }
            case "g":
            case "a":
                // An a element is kept as a plain group. Its link is not read.
                element = withTransform(new SvgGroup(), attributes);
                break;
            case "defs":
                element = new DefsKey();
                break;
            case "switch":
                element = withTransform(new SwitchSeries(), attributes);
                break;
            case "clipPath": {
                ClipPathElement clip = withTransform(new ClipPathElement(), attributes);
                // clipEnabled is false only for an explicit objectBoundingBox. userSpaceOnUse, any
                // other value and a missing attribute give true.
                clip.clipEnabled = !"objectBoundingBox".equals(attributes.getValue("clipPathUnits"));
                element = clip;
                break;
            }
            case "mask": {
                SvgMask mask = new SvgMask();
                // maskUnitsFlag is true unless maskUnits is userSpaceOnUse, so a missing attribute
                // gives true. maskContentUnitsFlag is true only for an explicit objectBoundingBox.
                mask.maskUnitsFlag = !"userSpaceOnUse".equals(attributes.getValue("maskUnits"));
                mask.maskContentUnitsFlag = "objectBoundingBox".equals(attributes.getValue("maskContentUnits"));
                mask.x = length(attributes, "x");
                mask.y = length(attributes, "y");
                element = mask;
                break;
            }
            case "symbol": {
                SymbolItem symbol = new SymbolItem();
                readViewBox(symbol, attributes);
                element = symbol;
                break;
            }
            case "marker": {
                MarkerItem marker = new MarkerItem();
                readViewBox(marker, attributes);
                marker.startOffset = length(attributes, "refX");
                marker.endOffset = length(attributes, "refY");
                marker.leftBound = length(attributes, "markerWidth");
                marker.rightBound = length(attributes, "markerHeight");
                // visible is true only for userSpaceOnUse. A missing markerUnits gives false.
                marker.visible = "userSpaceOnUse".equals(attributes.getValue("markerUnits"));
                String orient = attributes.getValue("orient");
                // A missing orient or auto leaves scale null. Otherwise parseNumber reads only the
                // leading number, so text after it is not checked, and text that does not start
                // with a number also gives null.
                marker.scale = orient == null || orient.equals("auto") ? null : parseNumber(orient);
                element = marker;
                break;
            }
            case "pattern": {
                PatternFill pattern = new PatternFill();
                readViewBox(pattern, attributes);
                // mirrored is true only for patternUnits userSpaceOnUse, and opaque only for
                // patternContentUnits objectBoundingBox. Both are false when the attribute is
                // missing.
                pattern.mirrored = "userSpaceOnUse".equals(attributes.getValue("patternUnits"));
                pattern.opaque = "objectBoundingBox".equals(attributes.getValue("patternContentUnits"));
                String patternTransform = attributes.getValue("patternTransform");
                pattern.transform = patternTransform != null ? parseTransform(patternTransform) : null;
                pattern.colorA = length(attributes, "x");
                pattern.colorB = length(attributes, "y");
                pattern.colorC = length(attributes, "width");
                pattern.colorD = length(attributes, "height");
                // name takes the pattern's href, from xlink:href first and plain href second.
                pattern.name = href(attributes);
                element = pattern;
                break;
            }
            case "view": {
                ViewElement view = new ViewElement();
                readViewBox(view, attributes);
                element = view;
                break;
            }
            case "image": {
                ImageElement image = withTransform(new ImageElement(), attributes);
                image.href = href(attributes);
                image.x = length(attributes, "x");
                image.y = length(attributes, "y");
                image.width = length(attributes, "width");
                image.height = length(attributes, "height");
                image.aspectRatio = aspectRatio(attributes);
                element = image;
                break;
            }
            case "path": {
                String d = attributes.getValue("d");
                // A path without d gets an empty Path, so the element still exists in the tree and
                // in the outline map.
                element = pathElement(d != null ? parsePath(d) : new Path(), attributes);
                break;
            }
            case "rect":
                // rect becomes a path element. Its outline is fixed now, with percentages resolved
                // against the root's size as it is known at this point.
                element = pathElement(rectPath(attributes), attributes);
                break;
            case "polygon":
            case "polyline":
                // polygon closes its outline, while polyline leaves it open.
                element = pathElement(polyPath(attributes.getValue("points"), name.equals("polygon")), attributes);
                break;
            case "circle": {
                CircleShape circle = withTransform(new CircleShape(), attributes);
                circle.first = length(attributes, "cx");
                circle.second = length(attributes, "cy");
                circle.third = length(attributes, "r");
                element = circle;
                break;
            }
            case "ellipse": {
                EllipseShape ellipse = withTransform(new EllipseShape(), attributes);
                ellipse.cornerTopLeft = length(attributes, "cx");
                ellipse.cornerTopRight = length(attributes, "cy");
                ellipse.cornerBottomLeft = length(attributes, "rx");
                ellipse.cornerBottomRight = length(attributes, "ry");
                element = ellipse;
                break;
            }
            case "line": {
                LineSeries line = withTransform(new LineSeries(), attributes);
                line.primaryAxis = length(attributes, "x1");
                line.secondaryAxis = length(attributes, "y1");
                line.labelAxis = length(attributes, "x2");
                line.markerAxis = length(attributes, "y2");
                element = line;
                break;
            }
            case "linearGradient": {
                LinearGradientSpec gradient = new LinearGradientSpec();
                readGradient(gradient, attributes);
                gradient.startX = length(attributes, "x1");
                gradient.startY = length(attributes, "y1");
                gradient.endX = length(attributes, "x2");
                gradient.endY = length(attributes, "y2");
                element = gradient;
                break;
            }
            case "radialGradient": {
                RadialGradientElement gradient = new RadialGradientElement();
                readGradient(gradient, attributes);
                gradient.cx = length(attributes, "cx");
                gradient.cy = length(attributes, "cy");
                gradient.r = length(attributes, "r");
                gradient.fx = length(attributes, "fx");
                gradient.fy = length(attributes, "fy");
                element = gradient;
                break;
            }
            case "stop": {
                // stop is accepted only when the innermost open container is a gradient. Anywhere
                // else the parse stops.
                if (!(this.currentElement instanceof SvgGradient)) {
                    throw new XmlParseException("Invalid document. <stop> elements are only valid inside <linearGradient> or <radialGradient> elements.");
                }
                StopElement stop = new StopElement();
                String offset = attributes.getValue("offset");
                // A missing offset counts as 0.
                stop.offset = offset != null ? parseOffset(offset) : 0.0f;
                element = stop;
                break;
            }
            case "solidColor":
                element = new SolidColorFill();
                break;
            case "text": {
                TextLayer text = withTransform(new TextLayer(), attributes);
                readPositions(text, attributes);
                element = text;
                break;
            }
            case "tspan": {
                SvgTspan tspan = new SvgTspan();
                readPositions(tspan, attributes);
                // tspan, tref and textPath record the text element they belong to. textRoot finds
                // it from currentElement and stops the parse when there is none.
                tspan.textRoot = textRoot();
                element = tspan;
                break;
            }
            case "tref": {
                SvgTref tref = new SvgTref();
                tref.text = href(attributes);
                tref.parent = textRoot();
                element = tref;
                break;
            }
            case "textPath": {
                TextPathNode textPath = new TextPathNode();
                textPath.text = href(attributes);
                textPath.fontInfo = length(attributes, "startOffset");
                textPath.path = textRoot();
                element = textPath;
                break;
            }
            default:
                return null;
        }
        // Runs after the case, so core attributes never change what the case has read.
        readCore(element, attributes);
        if (element instanceof SvgNode) {
            readConditions((SvgNode) element, attributes);
        }
        // ImageElement is left out because its case has already set aspectRatio from the same
        // attribute.
        if (element instanceof StateHolderBase && !(element instanceof ImageElement)) {
            ((StateHolderBase) element).aspectRatio = aspectRatio(attributes);
        }
        // elements keeps document order. applyStyleSheet walks this list.
        this.elements.add(element);
        return element;
    }

    /**
     * The outline is kept in the document's tertiary map, keyed by the route node, rather than on
     * the node itself.
     */
    private PathRoute pathElement(Path path, Attributes attributes) {
        // Every path-like element gets a PathRoute, whether it came from path, rect, polygon or
        // polyline.
        PathRoute route = withTransform(new PathRoute(), attributes);
        ((HashMap) this.document.tertiary).put(route, path);
        return route;
    }

    /**
     * Directly inside text, that text element is the root. Inside another text container (a
     * Provider, such as tspan), the container's resolve() gives it.
     */
    private TextLayer textRoot() throws XmlParseException {
        if (this.currentElement instanceof TextLayer) {
            return (TextLayer) this.currentElement;
        }
        if (this.currentElement instanceof Provider) {
            return ((Provider) this.currentElement).resolve();
        }
        throw new XmlParseException("Text content elements must be inside a <text> element.");
    }

    /**
     * Returns the element it was given, so it can wrap a constructor in one expression. With no
     * transform attribute, setTransform is not called.
     */
    private <T extends SvgTransformable> T withTransform(T element, Attributes attributes) {
        String transform = attributes.getValue("transform");
        if (transform != null) {
            element.setTransform(parseTransform(transform));
        }
        return element;
    }

    /** id, xml:space, class, style and the presentation attributes of any element. */
    private void readCore(ItemBase element, Attributes attributes) {
        // Every attribute is visited. Names not listed below, including geometry such as x, d or
        // viewBox, go to processStyleProperty. That method ignores names it does not know, so any
        // presentation attribute on any element ends up in primary.
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getLocalName(i);
            // The reader is namespace aware, so xml:space arrives with the local name space. The
            // qualified name is used only when no local name is given.
            if (name == null || name.isEmpty()) {
                name = attributes.getQName(i);
            }
            // Values are trimmed once here, so the cases and processStyleProperty never see
            // surrounding spaces.
            String value = attributes.getValue(i).trim();
            switch (name) {
                case "id":
                    element.label = value;
                    break;
                case "space":
                    // enabled is TRUE for preserve and FALSE for default. Anything else stores
                    // null, replacing an earlier value.
                    element.enabled = value.equals("preserve") ? Boolean.TRUE : value.equals("default") ? Boolean.FALSE : null;
                    break;
                case "class":
                    // The value is already trimmed, so splitting on runs of whitespace gives no
                    // empty class. For example, " a  b " gives [a, b].
                    element.children = new ArrayList(Arrays.asList(value.split("\\s+")));
                    break;
                case "style":
                    SvgStyle inline = new SvgStyle();
                    parseDeclarations(inline, value);
                    // Inline style declarations go to secondary, apart from the presentation
                    // attributes in primary. A second style attribute would replace the first.
                    element.secondary = inline;
                    break;
                default:
                    // primary is created only for the first attribute that falls through. Elements
                    // with none keep it null.
                    if (element.primary == null) {
                        element.primary = new SvgStyle();
                    }
                    processStyleProperty(element.primary, name, value);
                    break;
            }
        }
    }

    /**
     * Each condition attribute that is present is stored through the ItemSetStore setters. An
     * absent one leaves that field as it was.
     */
    private void readConditions(SvgNode node, Attributes attributes) {
        String features = attributes.getValue("requiredFeatures");
        if (features != null) {
            node.restoreAll(new HashSet(Arrays.asList(features.trim().split("\\s+"))));
        }
        String extensions = attributes.getValue("requiredExtensions");
        if (extensions != null) {
            node.removeKey(extensions.trim());
        }
        String languages = attributes.getValue("systemLanguage");
        if (languages != null) {
            HashSet set = new HashSet();
            for (String language : languages.split(",")) {
                String trimmed = language.trim();
                // Each language is cut to the part before its first dash and lowered. For example,
                // "en-US, FR" gives {en, fr}.
                int dash = trimmed.indexOf('-');
                set.add((dash < 0 ? trimmed : trimmed.substring(0, dash)).toLowerCase(Locale.ROOT));
            }
            node.addPending(set);
        }
        String formats = attributes.getValue("requiredFormats");
        if (formats != null) {
            node.addAll(new HashSet(Arrays.asList(formats.trim().split("\\s+"))));
        }
        String fonts = attributes.getValue("requiredFonts");
        if (fonts != null) {
            // Font names are split on commas with any spaces around them, so names that contain
            // spaces stay whole.
            node.removeAll(new HashSet(Arrays.asList(fonts.trim().split("\\s*,\\s*"))));
        }
    }

    /**
     * For example, "0 0 100 50" gives RectBox(0, 0, 100, 50). A missing viewBox leaves the
     * container's field untouched.
     */
    private void readViewBox(SvgViewBoxContainer container, Attributes attributes) throws XmlParseException {
        String viewBox = attributes.getValue("viewBox");
        if (viewBox == null) {
            return;
        }
        // parseNumbers stops at the first token that is not a number. For example, "0 0 100 x"
        // gives three numbers and fails the count check below.
        float[] values = parseNumbers(viewBox);
        if (values.length != 4) {
            throw new XmlParseException("Invalid viewBox definition - should have four numbers");
        }
        if (values[2] < 0 || values[3] < 0) {
            throw new XmlParseException("Invalid viewBox. width and height cannot be negative");
        }
        container.viewBox = new RectBox(values[0], values[1], values[2], values[3]);
    }

    /**
     * useBoundingBox is null when gradientUnits is missing, false for userSpaceOnUse and true for
     * any other value.
     */
    private void readGradient(SvgGradient gradient, Attributes attributes) {
        String units = attributes.getValue("gradientUnits");
        gradient.useBoundingBox = units == null ? null : !units.equals("userSpaceOnUse");
        String transform = attributes.getValue("gradientTransform");
        gradient.gradientTransform = transform != null ? parseTransform(transform) : null;
        String spread = attributes.getValue("spreadMethod");
        // spreadMethod is null when missing, 1 for reflect, 2 for repeat and 0 for anything else.
        gradient.spreadMethod = spread == null ? null : "reflect".equals(spread) ? 1 : "repeat".equals(spread) ? 2 : 0;
        gradient.href = href(attributes);
    }

    /**
     * Each list is null when its attribute is absent. A present attribute whose entries all fail
     * to parse gives an empty list, not null.
     */
    private void readPositions(SvgNode2 text, Attributes attributes) {
        text.x = lengthList(attributes.getValue("x"));
        text.y = lengthList(attributes.getValue("y"));
        text.dx = lengthList(attributes.getValue("dx"));
        text.dy = lengthList(attributes.getValue("dy"));
    }

    private static String href(Attributes attributes) {
        // xlink:href is looked up by namespace URI first, and plain href is used only when that is
        // missing.
        String href = attributes.getValue("http://www.w3.org/1999/xlink", "href");
        return href != null ? href : attributes.getValue("href");
    }

    private static PreserveAspectRatio aspectRatio(Attributes attributes) {
        // For example, "defer xMidYMid slice" skips defer, looks up xMidYMid in
        // AspectAlignments.ALIGNMENTS and gives mode 2. Without slice the mode is 1.
        String value = attributes.getValue("preserveAspectRatio");
        if (value == null) {
            return null;
        }
        String[] parts = value.trim().split("\\s+");
        int index = parts.length > 0 && parts[0].equals("defer") ? 1 : 0;
        AspectRatioAlign align = index < parts.length ? (AspectRatioAlign) AspectAlignments.ALIGNMENTS.get(parts[index]) : null;
        // An alignment missing from the table makes the whole attribute null, whatever the mode
        // word says.
        if (align == null) {
            return null;
        }
        int mode = index + 1 < parts.length && parts[index + 1].equals("slice") ? 2 : 1;
        return new PreserveAspectRatio(align, mode);
    }

    // ---- values ----

    private CssLength length(Attributes attributes, String name) {
        // A missing attribute and one whose text does not parse both give null.
        String value = attributes.getValue(name);
        return value != null ? parseLength(value) : null;
    }

    /** A number with an optional unit; null when it does not parse. */
    public CssLength parseLength(String text) {
        // The number is read from the start, and the rest after numbers.code, trimmed, must be a
        // known unit. For example, "12.5 mm" gives 12.5 with code 6, "50%" gives 50 with code 9,
        // and "3q" gives null. No unit counts as px, code 1.
        String value = text.trim();
        float number = this.numbers.parseFloat(0, value, value.length());
        if (Float.isNaN(number)) {
            return null;
        }
        String unit = value.substring(this.numbers.code).trim();
        int code;
        switch (unit) {
            case "":
            case "px":
                code = 1;
                break;
            case "em":
                code = 2;
                break;
            case "ex":
                code = 3;
                break;
            case "in":
                code = 4;
                break;
            case "cm":
                code = 5;
                break;
            case "mm":
                code = 6;
                break;
            case "pt":
                code = 7;
                break;
            case "pc":
                code = 8;
                break;
            case "%":
                code = 9;
                break;
            default:
                return null;
        }
        return new CssLength(number, code);
    }

    private List lengthList(String text) {
        if (text == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        // Splitting on runs of spaces and commas can give an empty first part, as for ",10". The
        // empty check below skips it.
        for (String part : text.trim().split("[\\s,]+")) {
            CssLength length = part.isEmpty() ? null : parseLength(part);
            // Parts that do not parse are dropped instead of failing the list. For example, "10, x
            // 20%" gives [10, 20%].
            if (length != null) {
                list.add(length);
            }
        }
        return list;
    }

    private Float parseNumber(String text) {
        String value = text.trim();
        // Only the leading number is read. Any text after it is not checked.
        float number = this.numbers.parseFloat(0, value, value.length());
        return Float.isNaN(number) ? null : number;
    }

    /** A stop offset, a number or a percentage, kept within 0..1. */
    private float parseOffset(String text) {
        // For example, "50%" gives 0.5, "1.2" gives 1, "-0.3" gives 0, and text that is not a
        // number gives 0.
        String value = text.trim();
        float number = this.numbers.parseFloat(0, value, value.length());
        if (Float.isNaN(number)) {
            return 0.0f;
        }
        if (this.numbers.code < value.length() && value.charAt(this.numbers.code) == '%') {
            number /= 100.0f;
        }
        return Math.max(0.0f, Math.min(1.0f, number));
    }

    /** The numbers of a list separated by white space and commas. */
    private float[] parseNumbers(String text) {
        // Starts with room for eight values and doubles when full. Reading stops at the first
        // token that is not a number, so "1,2 x 3" gives [1, 2].
        float[] values = new float[8];
        int count = 0;
        int length = text.length();
        int position = skipSeparators(text, 0);
        while (position < length) {
            float number = this.numbers.parseFloat(position, text, length);
            if (Float.isNaN(number)) {
                break;
            }
            if (count == values.length) {
                values = Arrays.copyOf(values, count * 2);
            }
            values[count++] = number;
            // numbers.code is the end of the number just read. Scanning resumes after the
            // separators that follow it.
            position = skipSeparators(text, this.numbers.code);
        }
        return Arrays.copyOf(values, count);
    }

    /**
     * Skips spaces, commas, tabs, line feeds and carriage returns, and returns the index of the
     * first other character or the text's length.
     */
    private static int skipSeparators(String text, int position) {
        while (position < text.length()) {
            char c = text.charAt(position);
            if (c != ' ' && c != ',' && c != '\t' && c != '\n' && c != '\r') {
                break;
            }
            position++;
        }
        return position;
    }

    /** The CSS colour names (the platform's parser knows only a few, some with other values). */
    private static final HashMap CSS_COLOURS = new HashMap();

    static {
        // The string alternates a name and its rrggbb hex. The loop below takes it two words at a
        // time.
        String[] pairs = (
            "aliceblue f0f8ff antiquewhite faebd7 aqua 00ffff aquamarine 7fffd4 azure f0ffff beige f5f5dc bisque ffe4c4 "
            + "black 000000 blanchedalmond ffebcd blue 0000ff blueviolet 8a2be2 brown a52a2a burlywood deb887 cadetblue 5f9ea0 "
            + "chartreuse 7fff00 chocolate d2691e coral ff7f50 cornflowerblue 6495ed cornsilk fff8dc crimson dc143c cyan 00ffff "
            + "darkblue 00008b darkcyan 008b8b darkgoldenrod b8860b darkgray a9a9a9 darkgreen 006400 darkgrey a9a9a9 "
            + "darkkhaki bdb76b darkmagenta 8b008b darkolivegreen 556b2f darkorange ff8c00 darkorchid 9932cc darkred 8b0000 "
            + "darksalmon e9967a darkseagreen 8fbc8f darkslateblue 483d8b darkslategray 2f4f4f darkslategrey 2f4f4f "
            + "darkturquoise 00ced1 darkviolet 9400d3 deeppink ff1493 deepskyblue 00bfff dimgray 696969 dimgrey 696969 "
            + "dodgerblue 1e90ff firebrick b22222 floralwhite fffaf0 forestgreen 228b22 fuchsia ff00ff gainsboro dcdcdc "
            + "ghostwhite f8f8ff gold ffd700 goldenrod daa520 gray 808080 green 008000 greenyellow adff2f grey 808080 "
            + "honeydew f0fff0 hotpink ff69b4 indianred cd5c5c indigo 4b0082 ivory fffff0 khaki f0e68c lavender e6e6fa "
            + "lavenderblush fff0f5 lawngreen 7cfc00 lemonchiffon fffacd lightblue add8e6 lightcoral f08080 lightcyan e0ffff "
            + "lightgoldenrodyellow fafad2 lightgray d3d3d3 lightgreen 90ee90 lightgrey d3d3d3 lightpink ffb6c1 "
            + "lightsalmon ffa07a lightseagreen 20b2aa lightskyblue 87cefa lightslategray 778899 lightslategrey 778899 "
            + "lightsteelblue b0c4de lightyellow ffffe0 lime 00ff00 limegreen 32cd32 linen faf0e6 magenta ff00ff maroon 800000 "
            + "mediumaquamarine 66cdaa mediumblue 0000cd mediumorchid ba55d3 mediumpurple 9370db mediumseagreen 3cb371 "
            + "mediumslateblue 7b68ee mediumspringgreen 00fa9a mediumturquoise 48d1cc mediumvioletred c71585 "
            + "midnightblue 191970 mintcream f5fffa mistyrose ffe4e1 moccasin ffe4b5 navajowhite ffdead navy 000080 "
            + "oldlace fdf5e6 olive 808000 olivedrab 6b8e23 orange ffa500 orangered ff4500 orchid da70d6 palegoldenrod eee8aa "
            + "palegreen 98fb98 paleturquoise afeeee palevioletred db7093 papayawhip ffefd5 peachpuff ffdab9 peru cd853f "
            + "pink ffc0cb plum dda0dd powderblue b0e0e6 purple 800080 rebeccapurple 663399 red ff0000 rosybrown bc8f8f "
            + "royalblue 4169e1 saddlebrown 8b4513 salmon fa8072 sandybrown f4a460 seagreen 2e8b57 seashell fff5ee "
            + "sienna a0522d silver c0c0c0 skyblue 87ceeb slateblue 6a5acd slategray 708090 slategrey 708090 snow fffafa "
            + "springgreen 00ff7f steelblue 4682b4 tan d2b48c teal 008080 thistle d8bfd8 tomato ff6347 turquoise 40e0d0 "
            + "violet ee82ee wheat f5deb3 white ffffff whitesmoke f5f5f5 yellow ffff00 yellowgreen 9acd32").split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            // The long OR sets the alpha byte to ff before narrowing to int. For example, red
            // ff0000 becomes 0xffff0000.
            CSS_COLOURS.put(pairs[i], (int) (0xff000000L | Long.parseLong(pairs[i + 1], 16)));
        }
    }

    /** A CSS colour: #rgb, #rgba, #rrggbb, #rrggbbaa, rgb(), rgba() or a colour name. */
    public static Integer parseColour(String text) {
        // Any RuntimeException from parsing gives null instead of failing the element. This covers
        // bad hex, a missing parenthesis, too few components and a name unknown to the platform.
        String value = text.trim();
        try {
            if (value.startsWith("#")) {
                String hex = value.substring(1);
                // #rgb and #rgba are widened by doubling each digit. For example, #f80 becomes
                // ff8800.
                if (hex.length() == 3 || hex.length() == 4) {
                    StringBuilder doubled = new StringBuilder();
                    for (int i = 0; i < hex.length(); i++) {
                        doubled.append(hex.charAt(i)).append(hex.charAt(i));
                    }
                    hex = doubled.toString();
                }
                // Hex of any length other than 6 or 8 after widening parses here but then gives
                // null below.
                long parsed = Long.parseLong(hex, 16);
                if (hex.length() == 6) {
                    return (int) (0xff000000L | parsed);
                }
                // Eight digits are read as rrggbbaa. For example, #ff000080 parses to 0xff000080,
                // and moving its low byte to the top gives 0x80ff0000.
                if (hex.length() == 8) {
                    // CSS puts alpha last; Android first.
                    return (int) (((parsed & 0xff) << 24) | (parsed >>> 8));
                }
                return null;
            }
            String lower = value.toLowerCase(Locale.ROOT);
            if (lower.startsWith("rgb")) {
                int open = lower.indexOf('(');
                int close = lower.lastIndexOf(')');
                // The text between the first ( and the last ) is split on spaces, commas and
                // slashes. Both rgb(255, 0, 0) and rgb(255 0 0 / 50%) therefore work.
                String[] parts = lower.substring(open + 1, close).trim().split("[\\s,/]+");
                int[] rgb = new int[3];
                for (int i = 0; i < 3; i++) {
                    String part = parts[i].trim();
                    // A percentage is scaled by 2.55, and each component is rounded and clamped to
                    // 0..255. For example, 50% gives 127.5, which rounds to 128.
                    float component = part.endsWith("%") ? Float.parseFloat(part.substring(0, part.length() - 1)) * 2.55f : Float.parseFloat(part);
                    rgb[i] = Math.max(0, Math.min(255, Math.round(component)));
                }
                int alpha = 255;
                if (parts.length > 3) {
                    String part = parts[3].trim();
                    // Alpha may be a fraction or a percentage. Both 0.5 and 50% give round(127.5)
                    // = 128.
                    float a = part.endsWith("%") ? Float.parseFloat(part.substring(0, part.length() - 1)) / 100f : Float.parseFloat(part);
                    alpha = Math.max(0, Math.min(255, Math.round(a * 255)));
                }
                return Color.argb(alpha, rgb[0], rgb[1], rgb[2]);
            }
            // transparent is 0: zero alpha and zero colour.
            if (lower.equals("transparent")) {
                return 0;
            }
            Integer named = (Integer) CSS_COLOURS.get(lower);
            if (named != null) {
                return named;
            }
            // Names missing from the table fall through to the platform's parser. Its exception
            // for an unknown name is caught below.
            return Color.parseColor(lower);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A paint: none, currentColor, a colour, or url(#id) with an optional fallback paint. */
    private Object parsePaint(String text) {
        // For example, "url(#grad) red" gives a PaintRef to #grad with red as fallback. The
        // fallback is parsed by this same method, so it may be none, currentColor or a colour.
        String value = text.trim();
        if (value.equals("none")) {
            // null stands for none here. Callers tell it apart from a failed colour by checking
            // the value text.
            return null;
        }
        if (value.equals("currentColor")) {
            return SvgStyle.CURRENT_COLOR;
        }
        if (value.startsWith("url(")) {
            int close = value.indexOf(')');
            // A url( without a closing parenthesis takes the rest of the text as the reference and
            // has no fallback.
            String href = value.substring(4, close < 0 ? value.length() : close).trim();
            String rest = close < 0 ? "" : value.substring(close + 1).trim();
            Object fallback = rest.isEmpty() ? null : parsePaint(rest);
            return new SvgStyle.PaintRef(href, fallback);
        }
        return parseColour(value);
    }

    private static float clamp01(Float value) {
        // A value that did not parse counts as 1. Others are clamped to 0..1, so 1.5 gives 1 and
        // -2 gives 0.
        return value == null ? 1.0f : Math.max(0.0f, Math.min(1.0f, value));
    }

    /** Sets one property on style from its CSS or attribute form; unknown names are ignored. */
    public void processStyleProperty(SvgStyle style, String name, String value) {
        // Empty values and inherit leave style and its specifiedFlags untouched.
        if (value.isEmpty() || value.equals("inherit")) {
            return;
        }
        // Each case that stores a value also sets that property's bit in specifiedFlags, which
        // records which properties this style gives.
        switch (name) {
            case "fill": {
                Object paint = parsePaint(value);
                // A paint that fails to parse leaves fill and its flag as they were. Only the
                // literal none stores null.
                if (paint == null && !value.equals("none")) {
                    return;
                }
                style.fill = paint;
                style.specifiedFlags |= SvgStyle.FILL;
                break;
            }
            case "fill-rule":
                // evenodd gives 1. nonzero and any other value give 0.
                style.fillRule = value.equals("evenodd") ? 1 : 0;
                style.specifiedFlags |= SvgStyle.FILL_RULE;
                break;
            case "fill-opacity":
                style.fillOpacity = clamp01(parseNumber(value));
                style.specifiedFlags |= SvgStyle.FILL_OPACITY;
                break;
            case "stroke": {
                Object paint = parsePaint(value);
                if (paint == null && !value.equals("none")) {
                    return;
                }
                style.stroke = paint;
                style.specifiedFlags |= SvgStyle.STROKE;
                break;
            }
            case "stroke-opacity":
                style.strokeOpacity = clamp01(parseNumber(value));
                style.specifiedFlags |= SvgStyle.STROKE_OPACITY;
                break;
            case "stroke-width": {
                CssLength width = parseLength(value);
                // Negative widths and text that does not parse are dropped, leaving the property
                // unset.
                if (width != null && !width.isNegative()) {
                    style.strokeWidth = width;
                    style.specifiedFlags |= SvgStyle.STROKE_WIDTH;
                }
                break;
            }
            case "stroke-linecap":
                // round gives 1 and square gives 2. butt and unknown values give 0.
                style.strokeLineCap = value.equals("round") ? 1 : value.equals("square") ? 2 : 0;
                style.specifiedFlags |= SvgStyle.STROKE_LINECAP;
                break;
            case "stroke-linejoin":
                // round gives 1 and bevel gives 2. miter and unknown values give 0.
                style.strokeLineJoin = value.equals("round") ? 1 : value.equals("bevel") ? 2 : 0;
                style.specifiedFlags |= SvgStyle.STROKE_LINEJOIN;
                break;
            case "stroke-miterlimit": {
                Float limit = parseNumber(value);
                // A limit below 1 or one that does not parse is dropped.
                if (limit != null && limit >= 1.0f) {
                    style.strokeMiterLimit = limit;
                    style.specifiedFlags |= SvgStyle.STROKE_MITERLIMIT;
                }
                break;
            }
            case "stroke-dasharray": {
                if (value.equals("none")) {
                    style.strokeDashArray = null;
                } else {
                    List lengths = lengthList(value);
                    // none and a list with no valid lengths both store null. In either case the
                    // flag is still set below.
                    style.strokeDashArray = lengths.isEmpty() ? null : (CssLength[]) lengths.toArray(new CssLength[0]);
                }
                style.specifiedFlags |= SvgStyle.STROKE_DASHARRAY;
                break;
            }
            case "stroke-dashoffset": {
                CssLength offset = parseLength(value);
                // Unlike stroke-width, a negative offset is accepted. Only text that does not
                // parse is dropped.
                if (offset != null) {
                    style.strokeDashOffset = offset;
                    style.specifiedFlags |= SvgStyle.STROKE_DASHOFFSET;
                }
                break;
            }
            case "opacity":
                style.opacity = clamp01(parseNumber(value));
                style.specifiedFlags |= SvgStyle.OPACITY;
                break;
            case "color": {
                Integer colour = parseColour(value);
                // A colour that does not parse is dropped, leaving color and its flag unset.
                if (colour != null) {
                    style.color = colour;
                    style.specifiedFlags |= SvgStyle.COLOR;
                }
                break;
            }
            case "display":
                // display is false only for none. visibility is true only for visible, so hidden
                // and collapse both make it false.
                style.display = !value.equals("none");
                style.specifiedFlags |= SvgStyle.DISPLAY;
                break;
            case "visibility":
                style.visibility = value.equals("visible");
                style.specifiedFlags |= SvgStyle.VISIBILITY;
                break;
            case "stop-color":
                // Unlike fill and color, a colour that does not parse is stored here as null, and
                // the flag is still set.
                style.stopColor = value.equals("currentColor") ? SvgStyle.CURRENT_COLOR : parseColour(value);
                style.specifiedFlags |= SvgStyle.STOP_COLOR;
                break;
            case "stop-opacity":
                style.stopOpacity = clamp01(parseNumber(value));
                style.specifiedFlags |= SvgStyle.STOP_OPACITY;
                break;
            case "clip-path":
                // url(#c) gives #c. A url( without ) gives the empty text between index 4 and 4.
                // Any other value gives null.
                style.clipPath = value.startsWith("url(") ? value.substring(4, Math.max(4, value.indexOf(')'))).trim() : null;
                style.specifiedFlags |= SvgStyle.CLIP_PATH;
                break;
            case "clip-rule":
                style.clipRule = value.equals("evenodd") ? 1 : 0;
                style.specifiedFlags |= SvgStyle.CLIP_RULE;
                break;
            case "font-size": {
                // Names in FontSizeTable.fontSizes are looked up first. Any other text is read as
                // a length.
                CssLength size = (CssLength) FontSizeTable.fontSizes.get(value);
                if (size == null) {
                    size = parseLength(value);
                }
                if (size != null) {
                    style.fontSize = size;
                    style.specifiedFlags |= SvgStyle.FONT_SIZE;
                }
                break;
            }
            case "overflow":
                // visible and auto give true. hidden, scroll and any other value give false.
                style.overflow = value.equals("visible") || value.equals("auto");
                style.specifiedFlags |= SvgStyle.OVERFLOW;
                break;
            case "solid-color":
                style.solidColor = value.equals("currentColor") ? SvgStyle.CURRENT_COLOR : parseColour(value);
                style.specifiedFlags |= SvgStyle.SOLID_COLOR;
                break;
            case "solid-opacity":
                style.solidOpacity = clamp01(parseNumber(value));
                style.specifiedFlags |= SvgStyle.SOLID_OPACITY;
                break;
            default:
                break;
        }
    }

    /** "name: value; name: value" into style. */
    private void parseDeclarations(SvgStyle style, String declarations) {
        // For example, "fill: red; stroke:blue !important" sets fill to red and stroke to blue. A
        // part with no colon, or one that starts with a colon, is skipped.
        for (String declaration : declarations.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                String value = declaration.substring(colon + 1).trim();
                if (value.endsWith("!important")) {
                    // The 10 characters taken off are the length of "!important". The marker is
                    // removed but gives the declaration no extra weight.
                    value = value.substring(0, value.length() - 10).trim();
                }
                processStyleProperty(style, declaration.substring(0, colon).trim(), value);
            }
        }
    }

    // ---- style sheet ----

    /** One simple selector with its declarations; later rules of equal specificity win. */
    private static final class CssRule {
        /**
         * A null type or id matches any element.
         */
        String type;
        String id;
        /**
         * Every class listed must be in the element's class list. An empty array matches all
         * elements.
         */
        String[] classes;
        /**
         * Ids count 10000, classes 100 each and the type 1. For example, rect.a.b gives 201 and #x
         * gives 10000.
         */
        int specificity;
        /**
         * The rule's index in cssRules. Between rules of equal specificity it decides which is
         * laid down later.
         */
        int order;
        SvgStyle style;

        boolean matches(ItemBase element) {
            if (this.type != null && !this.type.equals(element.getTitle())) {
                return false;
            }
            if (this.id != null && !this.id.equals(element.label)) {
                return false;
            }
            for (String name : this.classes) {
                if (element.children == null || !element.children.contains(name)) {
                    return false;
                }
            }
            return true;
        }
    }

    private void parseStyleSheet(String sheet) {
        // (?s) lets a comment span lines. Comments are removed before any brace is looked for, so
        // braces inside a comment do not count.
        String text = sheet.replaceAll("(?s)/\\*.*?\\*/", "");
        int position = 0;
        while (true) {
            int open = text.indexOf('{', position);
            if (open < 0) {
                return;
            }
            // A block without a closing brace ends the sheet. Any rules read before it stay.
            int close = text.indexOf('}', open);
            if (close < 0) {
                return;
            }
            String selectors = text.substring(position, open).trim();
            SvgStyle style = new SvgStyle();
            // The declarations are parsed once, and every selector in the comma list below shares
            // that one SvgStyle object.
            parseDeclarations(style, text.substring(open + 1, close));
            position = close + 1;
            // A block whose selector text starts with @ is read and dropped. Scanning then
            // continues after its first closing brace.
            if (selectors.startsWith("@")) {
                continue;
            }
            for (String selector : selectors.split(",")) {
                CssRule rule = parseSelector(selector.trim());
                if (rule != null) {
                    rule.style = style;
                    rule.order = this.cssRules.size();
                    this.cssRules.add(rule);
                }
            }
        }
    }

    /** type#id.class.class, or null for anything more complex, which is not supported. */
    private static CssRule parseSelector(String selector) {
        // The pattern accepts an optional type followed by #id and .class parts, such as rect#a.b.
        // Combinators, attribute selectors and pseudo-classes fail it and give null. * gives a
        // rule with no conditions and specificity 0, which matches every element.
        if (selector.isEmpty() || !selector.matches("[\\w-]*(?:[#.][\\w-]+)*") || selector.equals("*")) {
            return selector.equals("*") ? emptyRule() : null;
        }
        CssRule rule = emptyRule();
        ArrayList classes = new ArrayList();
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("([#.]?)([\\w-]+)").matcher(selector);
        while (matcher.find()) {
            String prefix = matcher.group(1);
            String name = matcher.group(2);
            if (prefix.equals("#")) {
                rule.id = name;
                rule.specificity += 10000;
            } else if (prefix.equals(".")) {
                classes.add(name);
                rule.specificity += 100;
            } else {
                rule.type = name;
                rule.specificity += 1;
            }
        }
        rule.classes = (String[]) classes.toArray(new String[0]);
        return rule;
    }

    /**
     * classes starts as an empty array, so matches can loop over it without a null check.
     */
    private static CssRule emptyRule() {
        CssRule rule = new CssRule();
        rule.classes = new String[0];
        return rule;
    }

    /** Style sheet declarations go between an element's attributes and its style attribute. */
    private void applyStyleSheet() {
        // Rules are sorted by specificity, then by order, and laid onto a fresh style lowest
        // first. For example, for a rect with class a, the rule rect (1) is laid down before .a
        // (100). The element's inline style goes on top of both.
        if (this.cssRules.isEmpty()) {
            return;
        }
        // A sorted copy is used so the rules' order indices in cssRules stay as they were read.
        ArrayList sorted = new ArrayList(this.cssRules);
        java.util.Collections.sort(sorted, new java.util.Comparator() {
            @Override
            public int compare(Object a, Object b) {
                CssRule first = (CssRule) a;
                CssRule second = (CssRule) b;
                return first.specificity != second.specificity ? Integer.compare(first.specificity, second.specificity) : Integer.compare(first.order, second.order);
            }
        });
        // Elements that match no rule keep their secondary style as it was.
        for (Object item : this.elements) {
            ItemBase element = (ItemBase) item;
            SvgStyle merged = null;
            for (Object candidate : sorted) {
                CssRule rule = (CssRule) candidate;
                if (rule.matches(element)) {
                    if (merged == null) {
                        merged = new SvgStyle();
                    }
                    merged.overlay(rule.style);
                }
            }
            if (merged != null) {
                // Laying the inline style over the merged rules puts inline declarations after
                // every rule.
                if (element.secondary != null) {
                    merged.overlay(element.secondary);
                }
                // The merged style replaces secondary. primary, which holds the presentation
                // attributes, is not touched.
                element.secondary = merged;
            }
        }
    }

    // ---- geometry ----

    /** The transform attribute: a list of matrix, translate, scale, rotate, skewX and skewY. */
    public Matrix parseTransform(String text) {
        // Functions are found anywhere in the text, so the separators between them are skipped. A
        // function with the wrong number of arguments is skipped as well. For example,
        // "translate(10) scale(2)" gives a matrix that scales first and then moves 10 in x.
        Matrix matrix = new Matrix();
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(matrix|translate|scale|rotate|skewX|skewY)\\s*\\(([^)]*)\\)").matcher(text);
        while (matcher.find()) {
            float[] v = parseNumbers(matcher.group(2));
            Matrix step = new Matrix();
            switch (matcher.group(1)) {
                case "matrix":
                    if (v.length != 6) {
                        continue;
                    }
                    // SVG's matrix(a b c d e f) stands for the rows a c e / b d f / 0 0 1, laid
                    // out here in the row-major order that Matrix.setValues takes.
                    step.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
                    break;
                case "translate":
                    if (v.length == 0) {
                        continue;
                    }
                    step.setTranslate(v[0], v.length > 1 ? v[1] : 0);
                    break;
                case "scale":
                    if (v.length == 0) {
                        continue;
                    }
                    // scale with one number uses it for both axes.
                    step.setScale(v[0], v.length > 1 ? v[1] : v[0]);
                    break;
                case "rotate":
                    if (v.length == 0) {
                        continue;
                    }
                    if (v.length >= 3) {
                        // rotate(a cx cy) turns about the given point. With one or two numbers,
                        // only the angle is used and the turn is about the origin.
                        step.setRotate(v[0], v[1], v[2]);
                    } else {
                        step.setRotate(v[0]);
                    }
                    break;
                case "skewX":
                    if (v.length == 0) {
                        continue;
                    }
                    // The skew angle is in degrees. Its tangent is the shear factor, so 45 gives
                    // about 1.
                    step.setSkew((float) Math.tan(Math.toRadians(v[0])), 0);
                    break;
                // The regex allows only six names, so the default case is skewY.
                default:
                    if (v.length == 0) {
                        continue;
                    }
                    step.setSkew(0, (float) Math.tan(Math.toRadians(v[0])));
                    break;
            }
            // Each function applies inside the ones before it.
            matrix.preConcat(step);
        }
        return matrix;
    }

    /** The outline of a path's d attribute; drawing stops at the first error, as SVG says. */
    public Path parsePath(String d) {
        // One pass over d. A letter sets the current command, numbers without a letter repeat it,
        // and x, y hold the current point. startX and startY keep the subpath start that Z returns
        // to. lastControl keeps the last control point for S and T. previous is the last command
        // drawn, in upper case.
        Path path = new Path();
        int length = d.length();
        int position = skipSeparators(d, 0);
        char command = 0;
        float x = 0, y = 0, startX = 0, startY = 0, lastControlX = 0, lastControlY = 0;
        char previous = 0;
        while (position < length) {
            char c = d.charAt(position);
            if (Character.isLetter(c)) {
                command = c;
                position = skipSeparators(d, position + 1);
            } else if (command == 0) {
                // Numbers before any command letter leave the path empty.
                return path;
            } else if (command == 'M') {
                command = 'L';
            } else if (command == 'm') {
                command = 'l';
            }
            boolean relative = Character.isLowerCase(command);
            char upper = Character.toUpperCase(command);
            float[] args;
            int count;
            switch (upper) {
                case 'Z':
                    path.close();
                    x = startX;
                    y = startY;
                    lastControlX = x;
                    lastControlY = y;
                    previous = 'Z';
                    position = skipSeparators(d, position);
                    // After Z the command resets to 0, so numbers that follow Z with no new letter
                    // end the path.
                    command = 0;
                    continue;
                case 'H':
                case 'V':
                    count = 1;
                    break;
                case 'M':
                case 'L':
                case 'T':
                    count = 2;
                    break;
                case 'S':
                case 'Q':
                    count = 4;
                    break;
                case 'C':
                    count = 6;
                    break;
                case 'A':
                    count = 7;
                    break;
                // An unknown letter ends the path, keeping what has already been drawn.
                default:
                    return path;
            }
            args = new float[count];
            for (int i = 0; i < count; i++) {
                if (upper == 'A' && (i == 3 || i == 4)) {
                    // Arc flags are single digits that may run together, as in "0 01".
                    if (position >= length || (d.charAt(position) != '0' && d.charAt(position) != '1')) {
                        // Any character other than 0 or 1 at a flag position, such as 2 or a sign,
                        // ends the path.
                        return path;
                    }
                    args[i] = d.charAt(position) - '0';
                    position = skipSeparators(d, position + 1);
                    continue;
                }
                float value = this.numbers.parseFloat(position, d, length);
                if (Float.isNaN(value)) {
                    // A missing or malformed number ends the path, with the segments so far kept.
                    return path;
                }
                args[i] = value;
                position = skipSeparators(d, this.numbers.code);
            }
            // Relative coordinates are offsets from the current point at the start of the segment.
            // Both control points of C, S and Q use that same offset.
            float offsetX = relative ? x : 0;
            float offsetY = relative ? y : 0;
            switch (upper) {
                case 'M':
                    x = args[0] + offsetX;
                    y = args[1] + offsetY;
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    lastControlX = x;
                    lastControlY = y;
                    // Further pairs after a moveto are lineto.
                    command = relative ? 'l' : 'L';
                    break;
                case 'L':
                    x = args[0] + offsetX;
                    y = args[1] + offsetY;
                    path.lineTo(x, y);
                    lastControlX = x;
                    lastControlY = y;
                    break;
                case 'H':
                    x = args[0] + offsetX;
                    path.lineTo(x, y);
                    lastControlX = x;
                    lastControlY = y;
                    break;
                case 'V':
                    y = args[0] + offsetY;
                    path.lineTo(x, y);
                    lastControlX = x;
                    lastControlY = y;
                    break;
                case 'C':
                    path.cubicTo(args[0] + offsetX, args[1] + offsetY, args[2] + offsetX, args[3] + offsetY, args[4] + offsetX, args[5] + offsetY);
                    lastControlX = args[2] + offsetX;
                    lastControlY = args[3] + offsetY;
                    x = args[4] + offsetX;
                    y = args[5] + offsetY;
                    break;
                case 'S': {
                    boolean smooth = previous == 'C' || previous == 'S';
                    // S reflects the previous C or S second control point through the current
                    // point. For example, current (10,10) and last control (8,6) give (12,14).
                    // After any other command, the first control point is the current point.
                    float controlX = smooth ? 2 * x - lastControlX : x;
                    float controlY = smooth ? 2 * y - lastControlY : y;
                    path.cubicTo(controlX, controlY, args[0] + offsetX, args[1] + offsetY, args[2] + offsetX, args[3] + offsetY);
                    lastControlX = args[0] + offsetX;
                    lastControlY = args[1] + offsetY;
                    x = args[2] + offsetX;
                    y = args[3] + offsetY;
                    break;
                }
                case 'Q':
                    path.quadTo(args[0] + offsetX, args[1] + offsetY, args[2] + offsetX, args[3] + offsetY);
                    lastControlX = args[0] + offsetX;
                    lastControlY = args[1] + offsetY;
                    x = args[2] + offsetX;
                    y = args[3] + offsetY;
                    break;
                case 'T': {
                    boolean smooth = previous == 'Q' || previous == 'T';
                    // The reflected point is stored as lastControl, because it is this quad's
                    // control point and the next T reflects it again.
                    lastControlX = smooth ? 2 * x - lastControlX : x;
                    lastControlY = smooth ? 2 * y - lastControlY : y;
                    x = args[0] + offsetX;
                    y = args[1] + offsetY;
                    path.quadTo(lastControlX, lastControlY, x, y);
                    break;
                }
                default: {
                    // The default case is A, the only letter left.
                    float endX = args[5] + offsetX;
                    float endY = args[6] + offsetY;
                    arcTo(path, x, y, args[0], args[1], args[2], args[3] != 0, args[4] != 0, endX, endY);
                    x = endX;
                    y = endY;
                    lastControlX = x;
                    lastControlY = y;
                    break;
                }
            }
            // M is recorded as M, so an S or T right after a moveto does not reflect.
            previous = upper;
        }
        return path;
    }

    /** An elliptical arc as cubic Béziers, by the endpoint-to-centre conversion of SVG's spec. */
    private static void arcTo(Path path, float x1, float y1, float rx, float ry, float angle, boolean largeArc, boolean sweep, float x2, float y2) {
        // When the start and end are the same, nothing is drawn. A zero radius draws a straight
        // line to the end.
        if (x1 == x2 && y1 == y2) {
            return;
        }
        if (rx == 0 || ry == 0) {
            path.lineTo(x2, y2);
            return;
        }
        // Negative radii count as positive.
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        double phi = Math.toRadians(angle % 360.0);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        double dx2 = (x1 - x2) / 2.0;
        double dy2 = (y1 - y2) / 2.0;
        // x1p and y1p are half the start-minus-end vector, turned into the ellipse's own axes.
        double x1p = cos * dx2 + sin * dy2;
        double y1p = -sin * dx2 + cos * dy2;
        double rxSq = (double) rx * rx;
        double rySq = (double) ry * ry;
        // lambda above 1 means no ellipse with these radii passes through both points. For
        // example, rx = ry = 1 with endpoints 4 apart gives x1p = 2 and lambda = 4, so the radii
        // are doubled.
        double lambda = (x1p * x1p) / rxSq + (y1p * y1p) / rySq;
        if (lambda > 1) {
            // Radii too small for the endpoints are scaled up just enough.
            double scale = Math.sqrt(lambda);
            rx *= scale;
            ry *= scale;
            rxSq = (double) rx * rx;
            rySq = (double) ry * ry;
        }
        // Two centres fit the endpoints. The flags pick one through this sign.
        double sign = largeArc == sweep ? -1 : 1;
        double numerator = rxSq * rySq - rxSq * y1p * y1p - rySq * x1p * x1p;
        // After scaling, the numerator can be slightly below zero through rounding. max keeps the
        // square root defined.
        double coefficient = sign * Math.sqrt(Math.max(0, numerator / (rxSq * y1p * y1p + rySq * x1p * x1p)));
        double cxp = coefficient * (rx * y1p / ry);
        double cyp = coefficient * -(ry * x1p / rx);
        double cx = (x1 + x2) / 2.0 + (cos * cxp - sin * cyp);
        double cy = (y1 + y2) / 2.0 + (sin * cxp + cos * cyp);
        // The start and end angles are taken on the unit circle, after dividing by the radii.
        double startAngle = Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx);
        double endAngle = Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx);
        double sweepAngle = endAngle - startAngle;
        // Sweep flag 1 needs a positive sweep and flag 0 a negative one. A full turn is added or
        // taken away to match.
        if (sweep && sweepAngle < 0) {
            sweepAngle += 2 * Math.PI;
        } else if (!sweep && sweepAngle > 0) {
            sweepAngle -= 2 * Math.PI;
        }
        // The arc is cut into pieces of at most a quarter turn. For example, a sweep of 3π/2 gives
        // 3 segments of π/2.
        int segments = (int) Math.ceil(Math.abs(sweepAngle) / (Math.PI / 2));
        double step = sweepAngle / segments;
        // The control handle length for a Bézier that follows a circular arc of angle step. For a
        // quarter turn it is about 0.5523.
        double kappa = 4.0 / 3.0 * Math.tan(step / 4);
        double theta = startAngle;
        for (int i = 0; i < segments; i++) {
            double cos1 = Math.cos(theta);
            double sin1 = Math.sin(theta);
            double theta2 = theta + step;
            double cos2 = Math.cos(theta2);
            double sin2 = Math.sin(theta2);
            // The two control points and the end point of this piece, on the unit circle.
            double[] points = {
                    cos1 - kappa * sin1, sin1 + kappa * cos1,
                    cos2 + kappa * sin2, sin2 - kappa * cos2,
                    cos2, sin2
            };
            float[] mapped = new float[6];
            for (int p = 0; p < 6; p += 2) {
                // Each unit-circle point is scaled by the radii, turned by the arc's angle and
                // moved to the centre.
                double px = points[p] * rx;
                double py = points[p + 1] * ry;
                mapped[p] = (float) (cx + cos * px - sin * py);
                mapped[p + 1] = (float) (cy + sin * px + cos * py);
            }
            if (i == segments - 1) {
                // The last point is the given end exactly, free of rounding.
                mapped[4] = x2;
                // This also keeps x, y, which parsePath sets to the end after the call, equal to
                // where the path really stops.
                mapped[5] = y2;
            }
            path.cubicTo(mapped[0], mapped[1], mapped[2], mapped[3], mapped[4], mapped[5]);
            theta = theta2;
        }
    }

    /** A rect with optional rounded corners, its percentages taken of the root viewBox. */
    private Path rectPath(Attributes attributes) {
        // Percentages are resolved against the root's box now. For example, with a root viewBox of
        // 0 0 200 100, a width of 50% gives 100.
        RectBox reference = referenceBox();
        float x = resolve(length(attributes, "x"), reference.width, 0);
        float y = resolve(length(attributes, "y"), reference.height, 0);
        float width = resolve(length(attributes, "width"), reference.width, 0);
        float height = resolve(length(attributes, "height"), reference.height, 0);
        CssLength rxLength = length(attributes, "rx");
        CssLength ryLength = length(attributes, "ry");
        // -1 marks a missing rx or ry. resolve gives it only for a null length.
        float rx = resolve(rxLength, reference.width, -1);
        float ry = resolve(ryLength, reference.height, -1);
        // A missing rx takes ry, and a missing ry takes rx. For example, only rx=5 gives 5,5. When
        // both are missing, both are 0 and the rect is plain.
        if (rx < 0) {
            rx = Math.max(ry, 0);
        }
        if (ry < 0) {
            ry = rx;
        }
        // Radii are capped at half the size. For example, rx 30 on width 40 gives 20.
        rx = Math.min(rx, width / 2);
        ry = Math.min(ry, height / 2);
        Path path = new Path();
        // A zero or negative width or height gives an empty path.
        if (width <= 0 || height <= 0) {
            return path;
        }
        if (rx == 0 || ry == 0) {
            path.addRect(x, y, x + width, y + height, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(x, y, x + width, y + height), rx, ry, Path.Direction.CW);
        }
        return path;
    }

    private Path polyPath(String points, boolean closed) {
        Path path = new Path();
        if (points == null) {
            return path;
        }
        float[] values = parseNumbers(points);
        // A trailing odd number is ignored, as SVG says.
        for (int i = 0; i + 1 < values.length; i += 2) {
            // For example, "0,0 10,0 10,10" moves to 0,0 and draws lines to 10,0 and 10,10.
            if (i == 0) {
                path.moveTo(values[0], values[1]);
            } else {
                path.lineTo(values[i], values[i + 1]);
            }
        }
        // Closing needs at least two points. A single point stays an open moveTo.
        if (closed && values.length >= 4) {
            path.close();
        }
        return path;
    }

    /**
     * Uses the root's viewBox when there is one. Otherwise it uses the root's width and height in
     * pixels, with 100 for a missing size or one given in percent. While the first element itself
     * is being made there is no root yet, which gives 100 by 100.
     */
    private RectBox referenceBox() {
        SvgShape root = (SvgShape) this.document.secondary;
        if (root != null && root.viewBox != null) {
            return root.viewBox;
        }
        float width = root != null && root.third != null && root.third.unit != 9 ? root.third.toPixels() : 100;
        float height = root != null && root.fourth != null && root.fourth.unit != 9 ? root.fourth.toPixels() : 100;
        return new RectBox(0, 0, width, height);
    }

    private static float resolve(CssLength length, float reference, float fallback) {
        if (length == null) {
            return fallback;
        }
        // A percentage takes that share of reference, so 25% of 200 gives 50. Other units go
        // through toPixels.
        return length.unit == 9 ? length.value * reference / 100.0f : length.toPixels();
    }
}
