// Stand-in for the graph library's G.util.Filter: accepts or rejects an object.
package G.util;

public interface Filter {
    boolean accept(Object o);
}
