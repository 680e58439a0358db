/*
 * Cuts an image into a grid of tileWidth by tileHeight tiles. The constructor splits the source's
 * alpha or mask data into per-tile arrays once and keeps an opaque copy of its pixels; getTile
 * copies one tile's pixels from that copy with a GC, then reattaches the matching transparency.
 * Every image it creates is registered with SwtThread's resources.
 */
package norterex;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.jetbrains.annotations.NotNull;

public class SpriteSheet
{

   private final Device device;
   private final Image sourceImage;
   private final int tileHeight;
   private final int tileWidth;
   private final ImageData imageData;
   private final Object[][] alphaTiles;
   private final Object[][] maskTiles;

   public SpriteSheet(@NotNull Image image, int tileHeight, int tileWidth, int count)
   {
      this.device = image.getDevice();
      this.tileHeight = tileHeight;
      this.tileWidth = tileWidth;
      this.imageData = image.getImageData();
      // Each is null when the source has no data of that kind.
      this.alphaTiles = this.splitTiles(this.imageData.alphaData);
      this.maskTiles = this.splitMask(this.imageData.maskData);
      // The pixel copy is stripped of all transparency so the GC copies raw pixels; getTile
      // restores transparency from the split data.
      ImageData opaqueData = image.getImageData();
      opaqueData.maskData = null;
      opaqueData.transparentPixel = -1;
      opaqueData.alphaData = null;
      opaqueData.alpha = -1;
      this.sourceImage = new Image(image.getDevice(), opaqueData);
      SwtThread.getResources().register(this.sourceImage);
   }

   /**
    * Row and column must lie inside the grid of whole tiles; each call returns a new image.
    */
   @NotNull
   public Image getTile(int row, int column)
   {
      Image tileImage = new Image(this.device, this.tileWidth, this.tileHeight);
      org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(tileImage);
      gc.drawImage(this.sourceImage, this.tileWidth * column, this.tileHeight * row, this.tileWidth, this.tileHeight, 0, 0, this.tileWidth, this.tileHeight);
      gc.dispose();
      ImageData tileData = tileImage.getImageData();
      tileImage.dispose();
      // Transparency types 1 (alpha), 2 (mask) and 4 (transparent pixel) each reattach their own
      // kind of data; any other type keeps the copied pixels as they are.
      switch(this.imageData.getTransparencyType())
      {
      case 1:
         tileData.alphaData = (byte[])this.alphaTiles[row][column];
         break;
      case 2:
         tileData.maskData = (byte[])this.maskTiles[row][column];
         tileData.maskPad = this.imageData.maskPad;
         break;
      case 4:
         tileData.transparentPixel = this.imageData.transparentPixel;
         break;
      default:
         break;
      }

      Image result = new Image(this.device, tileData);
      SwtThread.getResources().register(result);
      return result;
   }

   /**
    * Edge pixels that do not fill a whole tile are dropped, since the grid size uses integer
    * division.
    */
   private Object[][] splitMask(byte[] bytes)
   {
      if(bytes == null)
      {
         return null;
      }

      // One bit per pixel, most significant bit first, rows padded to maskPad bytes.
      int pad = this.imageData.maskPad;
      // Row strides round the bytes per row up to a multiple of maskPad, e.g. width 20 needs 3
      // bytes, padded to 4 when maskPad is 2.
      int srcStride = ((this.imageData.width + 7) / 8 + pad - 1) / pad * pad;
      int tileStride = ((this.tileWidth + 7) / 8 + pad - 1) / pad * pad;
      Object[][] tiles = new Object[this.imageData.height / this.tileHeight][this.imageData.width / this.tileWidth];
      for(int tileRow = 0; tileRow < tiles.length; ++tileRow)
      {
         for(int tileColumn = 0; tileColumn < tiles[tileRow].length; ++tileColumn)
         {
            byte[] tile = new byte[tileStride * this.tileHeight];
            for(int y = 0; y < this.tileHeight; ++y)
            {
               for(int x = 0; x < this.tileWidth; ++x)
               {
                  int sx = tileColumn * this.tileWidth + x;
                  int sy = tileRow * this.tileHeight + y;
                  // Copies each set bit to its position in the tile row, so unset bits stay zero
                  // in the new array.
                  if((bytes[sy * srcStride + sx / 8] & (0x80 >> (sx % 8))) != 0)
                  {
                     tile[y * tileStride + x / 8] |= (byte)(0x80 >> (x % 8));
                  }
               }
            }

            tiles[tileRow][tileColumn] = tile;
         }
      }

      return tiles;
   }

   private Object[][] splitTiles(byte[] bytes)
   {
      return (Object[][])(bytes == null?null:splitBytes(bytes, this.imageData.width, this.imageData.height, this.tileWidth, this.tileHeight));
   }

   /**
    * Alpha data holds one byte per pixel, so its length must equal width times height.
    */
   @NotNull
   private static Object[][] splitBytes(@NotNull byte[] bytes, int width, int height, int tileWidth, int tileHeight)
   {
      Assertions.assertEquals(bytes.length, width * height);
      Object[][] tiles = new Object[height / tileHeight][width / tileWidth];

      for(int index = 0; index < bytes.length; ++index)
      {
         int x = index % width;
         int y = index / width;
         int tileColumn = x / tileWidth;
         int tileRow = y / tileHeight;
         // Offset inside the tile, e.g. width 32 and 16 by 16 tiles map index 40 (x 8, y 1) to
         // tile 0,0 at 1 * 16 + 8 = 24.
         int tileIndex = (y - tileRow * tileHeight) * tileWidth + (x - tileColumn * tileWidth);
         byte[] tile = (byte[])tiles[tileRow][tileColumn];
         if(tile == null)
         {
            tile = new byte[tileWidth * tileHeight];
            tiles[tileRow][tileColumn] = tile;
         }

         tile[tileIndex] = bytes[index];
      }

      return tiles;
   }
}
