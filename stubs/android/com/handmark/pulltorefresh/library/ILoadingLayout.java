// Stand-in for the pull-to-refresh library's loading-layout interface: the header's "last updated" label.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

}
