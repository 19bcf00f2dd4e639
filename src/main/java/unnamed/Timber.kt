package unnamed

import timber.log.Timber.Tree

/** Registro global de los árboles de log plantados. */
abstract class Timber {

    companion object {
        /** Los árboles plantados vistos como un único árbol. */
        @JvmField
        val asTree: Tree = timber.log.Timber.asTree()

        @JvmField
        val trees = ArrayList<Tree>()

        @Volatile
        @JvmField
        var treeArray: Array<Tree> = emptyArray()

        @JvmStatic
        fun plant(vararg newTrees: Tree) {
            for (tree in newTrees) {
                requireNotNull(tree) { "trees contained null" }
                // asTree stands for every planted tree, so planting it would make it dispatch to
                // itself.
                require(tree !== asTree) { "Cannot plant Timber into itself." }
            }
            // The list and its array snapshot change under one lock; readers use the volatile
            // treeArray without locking.
            synchronized(trees) {
                trees.addAll(newTrees)
                treeArray = trees.toTypedArray()
            }
        }
    }
}
