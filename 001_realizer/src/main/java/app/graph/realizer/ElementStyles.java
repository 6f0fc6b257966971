package app.graph.realizer;

/**
 * An edge realizer styled by a named style of the shared {@link StyleRegistry}. A new element holds
 * the registry's default style.
 */
public class ElementStyles
{
	private static final StyleRegistry STYLES = new StyleRegistry ((RegistryAccess) null);

	private StyleSettings settings = STYLES.getDefaultStyle ();

	/** Set when the element must be painted again. */
	boolean dirty;

	public static StyleRegistry getStyleRegistry ()
	{
		return STYLES;
	}

	static StyleSettings getSettings (ElementStyles element)
	{
		return element.settings;
	}

	static void setSettings (ElementStyles element, StyleSettings settings)
	{
		element.settings = settings;
	}

	void refresh ()
	{
		dirty = true;
	}
}
