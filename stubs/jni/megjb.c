/* Stand-in for the billing SDK's native library: CmgameApplication only loads it. */
