{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1010,
   "@name": "归途",
   "@pid": 10003,
   "@poster": "poster/1010.png",
   "@charge": "0",
   "Description": "离乡多年后的归途。",
   "Style": {
    "@showtype": 1,
    "@showmode": 1
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "王成"
    },
    {
     "@key": "主演",
     "@value": "李雪"
    },
    {
     "@key": "地区",
     "@value": "内地"
    },
    {
     "@key": "年代",
     "@value": "2014"
    }
   ],
   "ContentInfos": [
    {
     "@id": 101001,
     "@type": 2,
     "@expect": "20140901",
     "Image": {
      "@src": "poster/1010.png"
     },
     "Description": "离乡多年后的归途。",
     "Files": [
      {
       "@id": 1010011,
       "@href": "1010011.mp4",
       "@definition": "sd",
       "@time": 60,
       "@averMixKbps": 800
      }
     ],
     "@name": "0",
     "@topic": "归途（预告）",
     "@key": "GTYG"
    }
   ]
  }
 }
}