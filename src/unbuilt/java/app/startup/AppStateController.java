/*
 * Declares lifecycle, wiring and query operations with no default bodies, so every implementer
 * must supply all of them; the interface itself fixes no call order and holds no state.
 */
package app.startup;

import java.util.LinkedHashSet;
import java.util.Set;

import selection.Selection;

public interface AppStateController {
  void clear();
  void start();
  void stop();
  void setListener(ParcelItem listener);
  void setHandler(StateHandler handler);
  void setItems(Set<? extends ResultTask> setItems);
  void reset();
  void pause();
  boolean isActive();
  Set<Selection> getSelections();
  boolean isEnabled();
  void setOrder(LinkedHashSet order);
  void release();
  void refresh();

  void close();
}
