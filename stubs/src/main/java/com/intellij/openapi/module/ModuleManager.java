// Stand-in for the IDE host: a project's modules (a project service). A module's content root is the folder of
// its module file. Nothing here unloads a module.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModuleManager {
  private final Project project;
  private final List<Module> modules = new ArrayList<>();
  private final List<UnloadedModuleDescription> unloaded = new ArrayList<>();

  public ModuleManager(Project project) {
    this.project = project;
  }

  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  /**
   * moduleTypeId is ignored in this stub, whereas the IDE records it as the module's type.
   */
  public synchronized Module newModule(Path file, String moduleTypeId) {
    Path filePath = file.toAbsolutePath().normalize();
    String name = filePath.getFileName().toString().replaceFirst("\\.iml$", "");
    Module module = new Module() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getModuleFilePath() {
        return filePath.toString().replace('\\', '/');
      }

      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public String toString() {
        return "Module: " + name;
      }
    };
    modules.add(module);
    return module;
  }

  public synchronized void disposeModule(Module module) {
    modules.remove(module);
  }

  public synchronized Module[] getModules() {
    return modules.toArray(new Module[0]);
  }

  public synchronized List<UnloadedModuleDescription> getUnloadedModuleDescriptions() {
    return List.copyOf(unloaded);
  }

  public synchronized UnloadedModuleDescription getUnloadedModuleDescription(String moduleName) {
    return unloaded.stream().filter(d -> d.getName().equals(moduleName)).findFirst().orElse(null);
  }

  /** The module whose content root holds the file, the innermost one. */
  public synchronized Module findModuleForFile(VirtualFile file) {
    Module found = null;
    String path = file.getPath() + "/";
    for (Module module : modules) {
      String root = contentRoot(module);
      if (path.startsWith(root + "/") && (found == null || root.length() > contentRoot(found).length())) found = module;
    }
    return found;
  }

  public static String contentRoot(Module module) {
    String path = module.getModuleFilePath();
    return path.substring(0, Math.max(path.lastIndexOf('/'), 0));
  }
}
