{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1004,
   "@name": "夜航",
   "@pid": 10004,
   "@poster": "poster/1004.png",
   "@charge": "1",
   "Description": "夜班航班上的一场意外。",
   "Style": {
    "@showtype": 0,
    "@showmode": 0
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "陈北"
    },
    {
     "@key": "主演",
     "@value": "周行 吴迪"
    },
    {
     "@key": "地区",
     "@value": "香港"
    },
    {
     "@key": "年代",
     "@value": "2014"
    }
   ],
   "ContentInfos": [
    {
     "@id": 100401,
     "@type": 0,
     "@expect": "20140601",
     "Image": {
      "@src": "poster/1004.png"
     },
     "Description": "夜班航班上的一场意外。",
     "Files": [
      {
       "@id": 1004011,
       "@href": "1004011.mp4",
       "@definition": "hd",
       "@time": 600,
       "@averMixKbps": 1500
      }
     ],
     "@name": "1",
     "@topic": "夜航",
     "@key": "YH1"
    }
   ],
   "@fee": "5"
  }
 }
}