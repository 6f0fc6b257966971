// Stand-in for the IDE host: the extension that lists notification balloon ids usage statistics may record.
package com.intellij.internal.statistic.collectors.fus.ui;

import java.util.List;

public interface BalloonIdsHolder {
  List<String> getBalloonIds();
}
