// Stand-in for the IDE host: the launcher. It does the IDE's part for a plug-in's starter and no more:
// reads the plug-in descriptors (META-INF/plugin.xml), adds each plug-in (id, extensions) to PluginManagerCore,
// creates the application with the services,
// extensions, listeners and actions they register, finds the starter whose id is the first argument, calls
// premain(args) and then start(args) (a ModernApplicationStarter) or main(args), with the id kept as
// element 0, and ends with the code the application exits with.
// While it runs, it takes command lines of later launches (same system folder) over a loopback socket and
// hands them to CommandLineProcessor; such a later launch prints the result's message and exits with its code.
package com.intellij.idea

import com.intellij.diagnostic.LoadingState
import com.intellij.ide.CliResult
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.impl.ActionManagerImpl
import com.intellij.ide.CommandLineProcessor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.psi.PsiManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.ProjectManagerImpl
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.w3c.dom.Element
import java.awt.GraphicsEnvironment
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.nio.file.Path
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.system.exitProcess

object Main {
  private val LOG = logger<Main>()

  @JvmStatic
  fun main(args: Array<String>) {
    exitProcess(run(args))
  }

  /** Runs one launch and gives its exit code. */
  @JvmStatic
  fun run(args: Array<String>): Int {
    // Ends with 1 when there are no arguments, whereas the IDE then starts its plain IDE starter.
    if (args.isEmpty()) {
      System.err.println("Usage: <command id> [arguments...]")
      return 1
    }
    val portFile = PathManager.getSystemDir().resolve("cli.port")
    sendToRunningInstance(portFile, args)?.let { return it }

    val app = createApplication()
    val server = listenForCommandLines(portFile)
    try {
      val starter = ApplicationStarter.findStarter(args[0])
      // An unknown id ends with 1 here, while the IDE hands such arguments to its plain starter,
      // for example as paths to open.
      if (starter == null) {
        System.err.println("Unknown command: ${args[0]}")
        return 1
      }
      val argList = args.toList()
      starter.premain(argList)
      runBlocking {
        if (starter is ModernApplicationStarter) {
          starter.start(argList)
        }
        else {
          val context = when (starter.requiredModality) {
            ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
            ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
            else -> Dispatchers.EDT
          }
          withContext(context) { starter.main(argList) }
        }
      }
      return app.exitCode.get()
    }
    finally {
      server.close()
      Files.deleteIfExists(portFile)
      Disposer.dispose(app)
      ApplicationManager.setApplication(null)
    }
  }

  /** The application with what the plug-in descriptors register. */
  @JvmStatic
  fun createApplication(): ApplicationImpl {
    val app = ApplicationImpl(GraphicsEnvironment.isHeadless(), false)
    ApplicationManager.setApplication(app)
    app.registerService(ProjectManager::class.java.name, ProjectManagerImpl::class.java.name)
    app.registerService(ActionManager::class.java.name, ActionManagerImpl::class.java.name)
    app.registerService(SaveAndSyncHandler::class.java.name, SaveAndSyncHandler::class.java.name)
    for (service in listOf(PsiManager::class.java, ModuleManager::class.java, FileEditorManager::class.java, ProjectView::class.java)) {
      ProjectManagerImpl.registerProjectService(service.name, service.name)
    }
    // Reads every plugin.xml on the launcher's class path, with no dependency checks and no class
    // loader of its own for each plug-in, unlike the IDE.
    val descriptors = Main::class.java.classLoader.getResources("META-INF/plugin.xml")
    for (url in descriptors) {
      val root = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement
      val registered = LinkedHashMap<String, MutableList<String>>()
      for (extensions in root.children("extensions")) {
        for (extension in extensions.children()) {
          registered.getOrPut("${extensions.getAttribute("defaultExtensionNs")}.${extension.tagName}") { ArrayList() }
            .add(extension.getAttribute("implementation").ifEmpty { extension.getAttribute("serviceImplementation") })
        }
      }
      root.children("id").firstOrNull()?.let {
        PluginManagerCore.addPlugin(IdeaPluginDescriptorImpl(PluginId.getId(it.textContent.trim()), registered))
      }
      for (extensions in root.children("extensions")) {
        val namespace = extensions.getAttribute("defaultExtensionNs")
        for (extension in extensions.children()) {
          val attributes = extension.attributes.let { a -> (0 until a.length).associate { a.item(it).nodeName to a.item(it).nodeValue } }
          when (extension.tagName) {
            "applicationService" -> attributes["client"]?.let { client ->
              ClientSessionsManager.registerClientService(
                ClientKind.valueOf(client.uppercase()), attributes["serviceInterface"], attributes["serviceImplementation"])
            } ?: app.registerService(attributes["serviceInterface"], attributes["serviceImplementation"])
            "projectService" -> attributes["client"]?.let { client ->
              ClientSessionsManager.registerClientProjectService(
                ClientKind.valueOf(client.uppercase()), attributes["serviceInterface"], attributes["serviceImplementation"])
            } ?: ProjectManagerImpl.registerProjectService(
              attributes["serviceInterface"] ?: attributes["serviceImplementation"], attributes["serviceImplementation"])
            else -> app.extensionArea.registerExtension("$namespace.${extension.tagName}", attributes)
          }
        }
      }
      // Takes action elements at any depth, inside groups too, but registers no groups, which the
      // IDE also registers.
      val actions = root.getElementsByTagName("action")
      for (i in 0 until actions.length) {
        val action = actions.item(i) as Element
        ActionManagerImpl.registerAction(action.getAttribute("id"), action.getAttribute("class"))
      }
      // Registers only application listeners, whereas the IDE also registers the projectListeners
      // a descriptor declares.
      for (listeners in root.children("applicationListeners")) {
        for (listener in listeners.children("listener")) {
          app.messageBus.registerListener(listener.getAttribute("topic"), listener.getAttribute("class"))
        }
      }
    }
    LoadingState.APP_READY.setOccurred()
    return app
  }

  private fun Element.children(tag: String? = null): List<Element> {
    val nodes = childNodes
    return (0 until nodes.length).map { nodes.item(it) }.filterIsInstance<Element>().filter { tag == null || it.tagName == tag }
  }

  private fun listenForCommandLines(portFile: Path): ServerSocket {
    val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    Files.createDirectories(portFile.parent)
    Files.writeString(portFile, server.localPort.toString())
    Thread({
      while (!server.isClosed) {
        try {
          server.accept().use { socket ->
            val input = DataInputStream(socket.getInputStream())
            val cwd = input.readUTF()
            val args = List(input.readInt()) { input.readUTF() }
            val result = try {
              runBlocking { CommandLineProcessor.processExternalCommandLine(args, cwd).future.await() }
            }
            catch (e: Exception) {
              LOG.error("External command line failed: $args", e)
              CliResult(1, e.toString())
            }
            DataOutputStream(socket.getOutputStream()).apply {
              writeInt(result.exitCode)
              writeUTF(result.message ?: "")
              flush()
            }
          }
        }
        catch (e: IOException) {
          if (!server.isClosed) LOG.warn("Command line connection failed", e)
        }
      }
    }, "External command lines").apply { isDaemon = true }.start()
    return server
  }

  /** The exit code from the running instance, or null when none runs. */
  private fun sendToRunningInstance(portFile: Path, args: Array<String>): Int? {
    val port = try { Files.readString(portFile).trim().toInt() } catch (e: Exception) { return null }
    try {
      Socket(InetAddress.getLoopbackAddress(), port).use { socket ->
        DataOutputStream(socket.getOutputStream()).apply {
          writeUTF(System.getProperty("user.dir"))
          writeInt(args.size)
          args.forEach { writeUTF(it) }
          flush()
        }
        val input = DataInputStream(socket.getInputStream())
        val exitCode = input.readInt()
        input.readUTF().takeIf { it.isNotEmpty() }?.let { if (exitCode == 0) println(it) else System.err.println(it) }
        return exitCode
      }
    }
    catch (e: IOException) {
      Files.deleteIfExists(portFile)
      return null
    }
  }
}
