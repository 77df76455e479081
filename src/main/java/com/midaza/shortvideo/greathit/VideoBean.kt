package com.midaza.shortvideo.greathit

import java.io.Serializable

/** A practice song: its lyrics are [songValue], its audio is at [sourceUrl]. */
class VideoBean(
    var id: Int = 0,
    var title: String = "",
    var songValue: String = "",
    var sourceUrl: String = ""
) : Serializable
