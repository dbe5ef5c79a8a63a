/*
 * Callback with the list left after a removal and the removed item.
 */
package com.lanvolix.life_assistant.ui.home;

import java.util.List;

public interface OnItemRemoved<T> {

    void onRemoved(List<T> records, T model);
}
