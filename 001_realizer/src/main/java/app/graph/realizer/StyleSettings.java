package app.graph.realizer;

/**
 * A named edge style: one instance for each style type. An optional entry not given is null.
 */
final class StyleSettings
{
	final String name;

	lv nodeStyle;
	mQ edgeStyle;
	GN labelStyle;
	e portStyle;
	a fillStyle;
	Ju pathCalculator;
	No edgeLabelSpec;
	m portSpec;
	mf smoothingSpec;
	Tu routingSpec;
	mn bendHandler;
	xp arrowHeadSpec;
	DI lineStyleSpec;
	Df colorSpec;
	JS dashSpec;
	lM shadowSpec;

	StyleSettings (String name)
	{
		this.name = name;
	}
}
