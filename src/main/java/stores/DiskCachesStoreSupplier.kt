/*
 * Declares an empty class with no members.
 */
package stores

class DiskCachesStoreSupplier
