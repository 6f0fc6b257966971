/*
 * Node realizer for a view that passes false to the base constructor.
 */
package app.graph.realizer;

public class ReadOnlyNodeRealizer extends BaseNodeRealizer {
   public ReadOnlyNodeRealizer(NodeView view) {
      super(view, false);
   }
}
