{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1005,
   "@name": "深海纪行",
   "@pid": 10005,
   "@poster": "poster/1005.png",
   "@charge": "0",
   "Description": "深海生物的奇妙世界。",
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
     "@value": "林海"
    },
    {
     "@key": "地区",
     "@value": "欧美"
    },
    {
     "@key": "年代",
     "@value": "2011"
    }
   ],
   "ContentInfos": [
    {
     "@id": 100501,
     "@type": 0,
     "@expect": "20110101",
     "Image": {
      "@src": "poster/1005.png"
     },
     "Description": "深海生物的奇妙世界。",
     "Files": [
      {
       "@id": 1005011,
       "@href": "1005011.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "1",
     "@topic": "深海纪行",
     "@key": "SHJX1"
    }
   ]
  }
 }
}