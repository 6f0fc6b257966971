package app.graph.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class can be used to administer shared configuration settings
 * for multiple objects. Such groups of settings are called styles and referenced by a name.
 * 
 * <p>
 * Styles are defined in terms of the instances implementing given types.
 * The lookup compares the exact type used as key, so styles are defined in terms
 * of the types listed here, not in terms of implementing classes.
 * The types which may be used are:
 * <ul>
 * <li>{@link lv}</li>
 * <li>{@link mQ}</li>
 * <li>{@link GN}</li>
 * <li>{@link e}</li>
 * <li>{@link a}</li>
 * <li>{@link Ju} (path calculator, required)</li>
 * <li>{@link No}</li>
 * <li>{@link m}</li>
 * <li>{@link mf}</li>
 * <li>{@link Tu}</li>
 * <li>{@link mn} (bend handler, required)</li>
 * <li>{@link xp}</li>
 * <li>{@link DI}</li>
 * <li>{@link Df}</li>
 * <li>{@link JS}</li>
 * <li>{@link lM}</li>
 * </ul>
 */
public final class StyleRegistry
{
	/**
	 * The default style holds only the two required entries, set in the instance initializer
	 * below. It is never put into styles, so a lookup by name does not find it.
	 */
	private final StyleSettings defaultStyle = new StyleSettings ("DEFAULT");
	
	Map styles;

    /**
     * A live, read-only view of the keys of styles, so later defineStyle and removeStyle calls
     * show up in it without rebuilding.
     */
    Set styleNames;

    {
        // A style without a bend handler or a path calculator is rejected by defineStyle, so the
        // default style gets both.
        defaultStyle.bendHandler = new NodeSettings ();
        defaultStyle.pathCalculator = new EdgeSettings ();
    }

    {
        // Initializer blocks run in textual order before any constructor body. styles must exist
        // before the view of its key set is taken.
        styles = new HashMap ();
        styleNames = Collections.unmodifiableSet (styles.keySet ());
    }
	
	/**
	 * Creates the registry together with its default style.
	 */
	private StyleRegistry ()
	{
	}
	
	/**
	 * Returns a new map holding default instances for the required
	 * {@link mn} and {@link Ju} entries, keyed by these types.
	 * @return a new map with the default instances
	 */
	public Map getFactories () 
	{
		// Each call builds a fresh map with fresh instances. Passing it to defineStyle satisfies
		// both required mappings.
		Map res = new HashMap ();
		res.put (mn.class, new NodeSettings ());
		res.put (Ju.class, new EdgeSettings ());
		return res;
	}
	
	/**
	 * Adds a new Mapping with key name to the provided style instances.
	 * <p><code>def</code> may contain the mappings
	 * <ul>
	 * <li><code>{@link lv}.class -> lv</code></li>
	 * <li><code>{@link mQ}.class -> mQ</code></li>
	 * <li><code>{@link GN}.class -> GN</code></li>
	 * <li><code>{@link e}.class -> e</code></li>
	 * <li><code>{@link a}.class -> a</code></li>
	 * <li><code>{@link Ju}.class -> Ju</code></li>
	 * <li><code>{@link No}.class -> No</code></li>
	 * <li><code>{@link m}.class -> m</code></li>
	 * <li><code>{@link mf}.class -> mf</code></li>
	 * <li><code>{@link Tu}.class -> Tu</code></li>
	 * <li><code>{@link mn}.class -> mn</code></li>
	 * <li><code>{@link xp}.class -> xp</code></li>
	 * <li><code>{@link DI}.class -> DI</code></li>
	 * <li><code>{@link Df}.class -> Df</code></li>
	 * <li><code>{@link JS}.class -> JS</code></li>
	 * <li><code>{@link lM}.class -> lM</code></li>
	 * </ul>
	 * The {@link Ju} and {@link mn} mappings are required.
	 * @param name the name of the style
	 * @param def the mappings from type to instance
	 * @throws IllegalArgumentException if a required mapping is missing
	 */
	public void defineStyle (String name, Map def)
	{
		// Every entry is looked up by its exact Class key. An instance stored under another key is
		// not found. A value of the wrong type fails its cast with ClassCastException, and absent
		// optional entries stay null.
		StyleSettings style = new StyleSettings (name);
		style.nodeStyle = (lv) def.get (lv.class);
        style.edgeStyle = (mQ) def.get (mQ.class);
        style.labelStyle = (GN) def.get (GN.class);
        style.portStyle = (e) def.get (e.class);
        style.fillStyle = (a) def.get (a.class);
        style.pathCalculator = (Ju) def.get (Ju.class);
        style.edgeLabelSpec = (No) def.get (No.class);
        style.portSpec = (m) def.get (m.class);
        style.smoothingSpec = (mf) def.get (mf.class);
        style.routingSpec = (Tu) def.get (Tu.class);
        style.bendHandler = (mn) def.get (mn.class);
        style.arrowHeadSpec = (xp) def.get (xp.class);
        style.lineStyleSpec = (DI) def.get (DI.class);
        style.colorSpec = (Df) def.get (Df.class);
        style.dashSpec = (JS) def.get (JS.class);
        style.shadowSpec = (lM) def.get (lM.class);
		// Both required entries are checked before the put, so a rejected definition leaves any
		// existing style of that name in place. An accepted one replaces it.
		boolean error = (style.pathCalculator == null);
		if (error) throw new IllegalArgumentException ("Need PathCalculator instance!");
		if (style.bendHandler == null) throw new IllegalArgumentException ("Need BendHandler instance!");
		styles.put (name, style);
	}

    /**
	 * Looks up the style settings for name and returns the type value of the
	 * style or null if no such mapping exists or the type is not supported.
	 * @param name the name of the style
	 * @param type the type whose instance is requested
	 * @return the instance of the style for the type, or null
	 */
	public Object lookupStyleValue (String name, Class type) 
	{
		// Null is returned for an unknown name, for an unsupported type, and for an optional entry
		// the style was defined without.
		StyleSettings style = (StyleSettings) styles.get (name);		
		if (style == null) 
		{
			return null;
		}
		// Types are compared with ==, so a subclass or a different loader's copy of a type never
		// matches.
		if (type == lv.class)
		{
			return style.nodeStyle;
		}
		if (type == mQ.class)
		{
			return style.edgeStyle;
		}
		if (type == GN.class)
		{
			return style.labelStyle;
		}
		if (type == e.class)
		{
			return style.portStyle;
		}
		if (type == a.class)
		{
			return style.fillStyle;
		}
		if (type == Ju.class)
		{
			return style.pathCalculator;
		}
		if (type == No.class)
		{
			return style.edgeLabelSpec;
		}
		if (type == m.class)
		{
			return style.portSpec;
		}
		if (type == mf.class)
		{
			return style.smoothingSpec;
		}
		if (type == Tu.class)
		{
			return style.routingSpec;
		}
		if (type == mn.class)
		{
			return style.bendHandler;
		}
		if (type == xp.class)
		{
			return style.arrowHeadSpec;
		}
		if (type == DI.class)
		{
			return style.lineStyleSpec;
		}
		if (type == Df.class)
		{
			return style.colorSpec;
		}
		if (type == JS.class)
		{
			return style.dashSpec;
		}
		if (type == lM.class)
		{
			return style.shadowSpec;
		}
		return null;
	}
	
	StyleSettings getDefaultStyle ()
	{
		return defaultStyle;
	}
	
	/**
	 * Sets the ElementStyles settings to the settings of style name.
	 * @param styledElement the element to configure
	 * @param name the name of the style
	 * @throws IllegalArgumentException if no style with that name exists
	 */
	public void applyStyle (ElementStyles styledElement, String name) 
	{
		// Unlike lookupStyleValue, an unknown name here throws instead of returning null.
		StyleSettings style = (StyleSettings) styles.get (name);
		if (style == null) 
		{
			throw new IllegalArgumentException ();
		}
		// Reapplying the identical settings object is skipped, so the color spec and refresh do
		// not run twice. After defineStyle replaces a name, the new settings object differs, so
		// applying again takes effect.
		if (ElementStyles.getSettings (styledElement) == style) 
		{
			return;
		}
		ElementStyles.setSettings (styledElement, style);
		// The color spec is optional, so it may be null.
		if (ElementStyles.getSettings (styledElement).colorSpec != null) 
		{
			ElementStyles.getSettings (styledElement).colorSpec.apply (styledElement);
		}
		// Refresh runs after the settings and color are in place.
		styledElement.refresh ();
		if (ElementFlags.DEBUG) 
		{
			throw new IllegalArgumentException ();
		}
	}
	
	/**
	 * Returns an unmodifiable view of the style names.
	 * @return the set of style names
	 */
	public Set getStyleNames ()
	{
		// The same view is returned every time. Modifying it throws UnsupportedOperationException.
		return styleNames;
	}
	
	/**
	 * Removes the style with name name from the Registry.
	 * @param name the name of the style
	 */
	public void removeStyle (String name) 
	{
		// Removing an unknown name does nothing.
		styles.remove (name);
	}

	StyleRegistry (RegistryAccess access)
	{
		this ();
	}
}
