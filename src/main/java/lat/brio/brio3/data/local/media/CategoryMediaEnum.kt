/*
 * Gives each media category a fixed integer code held in value.
 */
package lat.brio.brio3.data.local.media

enum class CategoryMediaEnum(val value: Int) {
    BANNER(1),
    VIDEO(2),
    SECTION_VIDEOS(3)
}
