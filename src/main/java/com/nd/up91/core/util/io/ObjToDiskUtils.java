/*
 * Saves a Serializable object to a file with Java serialization and loads it back cast to a
 * requested class. writeToFile first calls forceNewFile, which creates the directory and an empty
 * file if absent, then overwrites the file with the serialized bytes. readFromFile reads the whole
 * file into memory before deserializing. Both report failure by value rather than by exception,
 * false on write and null on read, after printing the stack trace.
 */
package com.nd.up91.core.util.io;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ObjToDiskUtils {
    public static boolean writeToFile(Serializable object , String path , String filename){
        if( !forceNewFile(path, filename) ){
            return false;
        }
        // FileOutputStream truncates an existing file, so earlier contents are replaced, not
        // appended to.
        File file = new File( path, filename);
        ObjectOutputStream out = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            // Closing flushes the buffered bytes to the file, so a failed flush returns false.
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e){
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream when writing failed before the close above.
            IOUtils.closeQuietly(out);
        }
    }
    
    public static <T> T readFromFile(Class<T> cls , String path, String filename){
        ObjectInputStream ois = null;
        try {
            // Loading the whole file first means the file is closed before deserialization begins.
            byte[] data = FileUtils.readFileToByteArray( new File(path , filename));
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            Object o = ois.readObject();
            
            // cast throws ClassCastException if the stored object is of another type, and that
            // exception is not caught here.
            return cls.cast(o);
        }catch(ClassNotFoundException e){
            e.printStackTrace();
            return null;
        }catch (OptionalDataException e) {
            e.printStackTrace();
            return null;
        }catch (StreamCorruptedException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally{
            IOUtils.closeQuietly(ois);
        }
    }
    
    /**
     * Returns true if the file already exists or was just created, and false if the directory or
     * the file could not be made.
     */
    public static boolean forceNewFile(String path, String filename){
        try {
            FileUtils.forceMkdir( new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        
        File file = new File(path , filename);
        if( !file.exists() ){
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
