// Stand-in for the rd protocol models of the IDE host: a resource a client's embedded browser asks the backend for.
package com.jetbrains.rd.ide.model

class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)
