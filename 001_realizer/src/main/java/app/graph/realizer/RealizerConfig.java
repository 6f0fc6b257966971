package app.graph.realizer;

import app.graph.realizer.support.NodeSizer;

/**
 * A named node realizer configuration: one component for each type. A component not given is
 * null.
 */
final class RealizerConfig
{
	final String name;

	ElementPainter elementPainter;
	LabelModel label;
	ShapeModel shape;
	PortModel port;
	EdgeModel edge;
	Painter painter;
	ArrowModel arrow;
	NodeStyle nodeStyle;
	SelectionModel selection;
	GroupModel group;
	LayoutModel layout;
	NodeSizer sizer;
	DecorationModel decoration;
	ConfigListener listener;
	ViewModel view;
	ClipModel clip;
	NodeLabelModel nodeLabel;

	RealizerConfig (String name)
	{
		this.name = name;
	}
}
