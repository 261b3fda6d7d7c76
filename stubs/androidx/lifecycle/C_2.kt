// Stand-in for the lifecycle library's obfuscated merger source, written for this project: the
// observer a merging live data puts on one source, passing on each value of the source (a) that it
// has not passed on before to the merger's observer (b).
package androidx.lifecycle

class C_2(@JvmField val a: D_2<Any?>, @JvmField val b: Observer<Any?>) : Observer<Any?> {
    private var version = -1

    override fun onChanged(value: Any?) {
        if (version != a.version) {
            version = a.version
            b.onChanged(value)
        }
    }
}
