// Stand-in for the rd protocol models of the collaboration plug-in's host side: the session fingerprints the backend knows.
package com.jetbrains.codeWithMe.model

data class FingerprintsData(val fingerprints: List<String>)
