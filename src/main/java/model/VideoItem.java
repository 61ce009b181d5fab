package model;

/**
 * Equality rests on the name alone; path, file count and byte total never take part in it.
 */
public class VideoItem {
    private String path;
    private String name = null;
    private long fileCount = 0;
    private long totalBytes = 0;

    public String getName(){
        return name;
    }

    public void addBytes(long bytes){
        totalBytes += bytes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTotalBytes(){
        return totalBytes;
    }
    public long getFileCount(){
        return fileCount;
    }
    public void incrementFileCount(){
        fileCount++;
    }


    @Override
    public boolean equals(Object obj) {
        // Matches VideoItem or any subclass. A null argument is never equal, and two items whose
        // names are both null are equal.
        if (obj != null && VideoItem.class.isAssignableFrom(obj.getClass())) {
            final VideoItem other = (VideoItem) obj;
            if(this.name != null){
                return this.name.equals(other.name);
            }else{
                if(other.name == null){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal items share a name, so they share this hash.
        return name != null ? name.hashCode() : 0;
    }
}
