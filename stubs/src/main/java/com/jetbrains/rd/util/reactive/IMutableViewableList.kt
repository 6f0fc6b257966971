// Stand-in for the rd protocol library: a viewable list that can be changed.
package com.jetbrains.rd.util.reactive

interface IMutableViewableList<T> : MutableList<T>, IViewableList<T>
