package app.graph.realizer;

/**
 * A graph element, as painted, labelled and dragged. Also holds the library's guard flags, which
 * are always off.
 */
public class ElementFlags implements ElementPayload
{
	static final boolean DEBUG = false;

	static final boolean smoothScroll = false;
}
