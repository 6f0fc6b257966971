package app.graph.realizer;

import java.util.HashMap;
import java.util.Map;

/**
 * A named config entry. Its components are taken from its own properties, and from the base
 * properties for a type its own properties leave out; both are keyed by type.
 */
final class ConfigEntry
{
	final String name;

	final NQ first;
	final J2 second;
	final lD third;
	final lq fourth;
	final wH fifth;

	ConfigEntry (Map properties, Map baseProperties, String name)
	{
		this.name = name;
		Map merged = new HashMap (baseProperties);
		merged.putAll (properties);
		first = (NQ) merged.get (NQ.class);
		second = (J2) merged.get (J2.class);
		third = (lD) merged.get (lD.class);
		fourth = (lq) merged.get (lq.class);
		fifth = (wH) merged.get (wH.class);
	}
}
