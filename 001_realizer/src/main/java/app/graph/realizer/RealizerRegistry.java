package app.graph.realizer;

import java.util.Collections;
import java.util.Map;

/**
 * A realizer showing one config entry at a time, switched by a {@link RealizerConfigMap}. A new
 * realizer shows the default entry, which has no components.
 */
public class RealizerRegistry
{
	private static final ConfigEntry DEFAULT_ENTRY = new ConfigEntry (Collections.EMPTY_MAP, Collections.EMPTY_MAP, "DEFAULT");

	ConfigEntry currentEntry = DEFAULT_ENTRY;

	/** Set when the layout must be computed again, and when everything must be painted again. */
	boolean layoutDirty, dirty;

	/** Creates an empty set of config entries over the given base properties, keyed by type. */
	public static RealizerConfigMap createConfigMap (Map baseProperties)
	{
		return new RealizerConfigMap (baseProperties);
	}

	ConfigEntry getDefaultEntry ()
	{
		return DEFAULT_ENTRY;
	}

	void invalidateLayout ()
	{
		layoutDirty = true;
	}

	void repaintAll ()
	{
		dirty = true;
	}
}
