package model;

/**
 * Equality rests on the path alone; title, play count and byte total never take part in it.
 */
public class VideoItem {
    private String title;
    private String path = null;
    private long playCount = 0;
    private long totalBytes = 0;

    public String getPath(){
        return path;
    }

    public void addBytes(long bytes){
        totalBytes += bytes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTotalBytes(){
        return totalBytes;
    }
    public long getPlayCount(){
        return playCount;
    }
    public void incrementPlayCount(){
        playCount++;
    }


    @Override
    public boolean equals(Object obj) {
        // Matches VideoItem or any subclass. A null argument is never equal, and two items whose
        // paths are both null are equal.
        if (obj != null && VideoItem.class.isAssignableFrom(obj.getClass())) {
            final VideoItem other = (VideoItem) obj;
            if(this.path != null){
                return this.path.equals(other.path);
            }else{
                if(other.path == null){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal items share a path, so they share this hash.
        return path != null ? path.hashCode() : 0;
    }
}
