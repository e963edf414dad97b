/*
 * NotifyList is an ArrayList that reports its own changes to registered OnListChangeListener
 * objects. Each overridden mutator changes the backing list at once, records what the callback
 * needs (start index, old size, whether the list was empty) and passes a lambda to
 * notifyListeners, which posts it through NotifierHandler. Listeners live in a HashSet edited by
 * addListener and removeListener. addWithoutNotify changes the list without posting anything.
 */
package com.ixtafen.notifier

open class NotifyList<T> : ArrayList<T>(), Listenable<OnListChangeListener<T>> {
    /**
     * A HashSet, so registering the same listener twice keeps one entry and one removeListener
     * call drops it.
     */
    internal val listeners = HashSet<OnListChangeListener<T>>()

    /**
     * Built from removeAt and add(index), so listeners also get their removed and inserted
     * callbacks alongside onItemMoved; for [a,b,c], move(0,2) gives [b,c] and then [b,c,a], and a
     * null newValue reinserts the original item.
     */
    fun move(from: Int, to: Int, newValue: T? = null) {
        if (from == to) return
        val value = removeAt(from)
        add(to, newValue ?: value)
        notifyListeners{
            it.onItemMoved(from, to)
        }
    }

    // Delivers on the handler to a snapshot of the listeners, skipping any removed in the meantime
    private fun notifyListeners(call: (listener: OnListChangeListener<T>) -> Unit) {
        if (listeners.isEmpty()) {
            return
        }
        // Listeners registered after this point get nothing for this change.
        val tempSet = HashSet<OnListChangeListener<T>>()
        tempSet.addAll(listeners)
        NotifierHandler.postDelay {
            tempSet.forEach {
                if (listeners.contains(it)) {
                    call(it)
                }
            }
        }
    }

    override fun add(element: T): Boolean {
        // Both are taken before super.add, so size is the new element's index: with 3 items, the
        // callback is onItemInserted(3, element), and onNotEmpty fires only if this add filled an
        // empty list.
        val isEmpty = isEmpty()
        val size = size
        val result = super.add(element)
        notifyListeners {
            it.onItemInserted(size, element)
            if (isEmpty) {
                it.onNotEmpty()
            }
        }
        return result
    }

    override fun add(index: Int, element: T) {
        val isEmpty = isEmpty()
        super.add(index, element)
        notifyListeners {
            it.onItemInserted(index, element)
            if (isEmpty) {
                it.onNotEmpty()
            }
        }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        // An empty collection returns false with no callback; otherwise the range starts at the
        // old size, so 2 items plus 3 posts onItemRangeInserted(2, 3).
        if (elements.isEmpty()) {
            return false
        }
        val isEmpty = isEmpty()
        val size = size
        val result = super.addAll(elements)
        if (result) {
            notifyListeners {
                it.onItemRangeInserted(size, elements.size)
                if (isEmpty) {
                    it.onNotEmpty()
                }
            }
        }
        return result
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        if (elements.isEmpty()) {
            return false
        }
        val isEmpty = isEmpty()
        val result = super.addAll(index, elements)
        if (result) {
            notifyListeners {
                it.onItemRangeInserted(index, elements.size)
                if (isEmpty) {
                    it.onNotEmpty()
                }
            }
        }
        return result
    }

    /**
     * Appends with no callback, and any exception from the add is swallowed.
     */
    fun addWithoutNotify(element: T) {
        try {
            super.add(element)
        } catch (ignored: Exception) {
        }
    }

    override val size: Int
        get() = super.size

    fun hasListener(listener: OnListChangeListener<T>) = listeners.contains(listener)

    fun hasListeners() = listeners.isNotEmpty()

    /**
     * Posts onUpdateAll with no index, leaving listeners to reread the whole list.
     */
    fun notifyAllData() {
        notifyListeners{
            it.onUpdateAll()
        }
    }

    override fun removeAt(index: Int): T {
        val item = super.removeAt(index)
        // Read at removal, so each removal that empties the list delivers onEmpty once.
        val isEmpty = isEmpty()
        notifyListeners {
            it.onItemRemoved(index)
            if (isEmpty) {
                it.onEmpty()
            }
        }
        return item
    }

    override fun set(index: Int, element: T): T {
        val isEmpty = isEmpty()
        // The identity check leaves the backing list alone when that same instance is already at
        // index and returns element as the old value, but onItemChanged is still posted.
        val canSet = get(index) !== element
        val item = if (canSet) {
            super.set(index, element)
        } else {
            element
        }
        notifyListeners {
            it.onItemChanged(index, element)
            if (isEmpty) {
                it.onNotEmpty()
            }
        }
        return item
    }

    override fun addListener(listener: OnListChangeListener<T>) {
        listeners.add(listener)
    }

    override fun remove(element: T): Boolean {
        // The index is looked up first because onItemRemoved needs it; an absent element returns
        // false without any callback.
        val index = super.indexOf(element)
        return if (index >= 0) {
            val result = super.remove(element)
            if (result) {
                notifyListeners {
                    it.onItemRemoved(index)
                    // Read when the callback runs, so this reflects the list at delivery time.
                    if (isEmpty()) {
                        it.onEmpty()
                    }
                }
            }
            result
        } else {
            false
        }
    }

    override fun removeListener(listener: OnListChangeListener<T>) {
        listeners.remove(listener)
    }
}
