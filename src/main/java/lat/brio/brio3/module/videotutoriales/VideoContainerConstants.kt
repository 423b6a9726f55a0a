/*
 * Holds the API key passed when initializing the YouTube player.
 */
package lat.brio.brio3.module.videotutoriales

val DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY"
