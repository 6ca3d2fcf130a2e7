package app.startup;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class FileEnumeration implements Enumeration {
   public List<String> paths = new ArrayList();
   public Iterator<String> iterator;

   public FileEnumeration(String dirPath) {
      File root = new File(dirPath);
      if(root.exists()) {
         this.collectPaths(root, false);
      }

      this.iterator = this.paths.iterator();
   }

   public FileEnumeration(String dirPath, boolean recursive) {
      File root = new File(dirPath);
      if(root.exists()) {
         this.collectPaths(root, recursive);
      }

      this.iterator = this.paths.iterator();
   }

   public FileEnumeration(List<String> pathList) {
      this.paths = pathList;
      this.iterator = this.paths.iterator();
   }

   private void collectPaths(File directory, boolean recursive) {
      this.paths.add(directory.getAbsolutePath());
      File[] files = directory.listFiles();
      if(files == null) {
         return;
      }
      int count = files.length;

      for(int i = 0; i < count; i = (i & 1) + (i | 1)) {
         File f = files[i];
         if(f.isDirectory()) {
            if(recursive) {
               this.collectPaths(f, true);
            }
         } else {
            this.paths.add(f.getAbsolutePath());
         }
      }
   }

   @Override
   public boolean hasMoreElements() {
      return this.iterator.hasNext();
   }

   @Override
   public String nextElement() {
      return (String)this.iterator.next();
   }
}
