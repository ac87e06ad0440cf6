package unnamed

/** The guide and auto-update code names a live source (M3uSource) ChannelInfo. */
typealias ChannelInfo = M3uSource
