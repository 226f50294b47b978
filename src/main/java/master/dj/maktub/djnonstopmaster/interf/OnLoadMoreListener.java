/*
 * One-method callback interface, onLoadMore, with no arguments, result or state.
 */
package master.dj.maktub.djnonstopmaster.interf;

public interface OnLoadMoreListener {
    void onLoadMore();
}
